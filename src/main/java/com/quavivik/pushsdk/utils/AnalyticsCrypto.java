package com.quavivik.pushsdk.utils;

import java.security.GeneralSecurityException;

/**
 * The cipher of the push report is not part of this program, so no report text is turned into
 * clear text or back: both calls fail and the callers take their failure path.
 */
public class AnalyticsCrypto {

    /**
     * Always throws, so callers must handle GeneralSecurityException; no text is ever returned.
     */
    public static String decrypt(String key, String hex) throws GeneralSecurityException {
        throw new GeneralSecurityException("push report cipher is not available");
    }

    /**
     * Always throws, as decrypt does.
     */
    public static String encrypt(String key, String text) throws GeneralSecurityException {
        throw new GeneralSecurityException("push report cipher is not available");
    }
}
