/*
 * Unchecked exception, so getApi callers need not declare it in order to let it propagate.
 */
package com.quavivik.bisdk.utils.crypto;

/**
 * 无法得到上报接口地址
 */
public class AnalyticsCryptoException extends RuntimeException {

    public AnalyticsCryptoException(String message) {
        super(message);
    }
}
