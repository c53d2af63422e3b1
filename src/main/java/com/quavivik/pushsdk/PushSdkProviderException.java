/*
 * Unchecked exception that ApplicationParticipant.onCreate throws for a missing MiPush credential
 * and PushSdkProvider.setAlias throws for an empty alias; callers need not declare it.
 */
package com.quavivik.pushsdk;

/**
 * Exception in PushSdkProvider.
 */
public class PushSdkProviderException extends RuntimeException {
    private static final long serialVersionUID = -2081008316229078476L;

    public PushSdkProviderException() {
        super();
    }

    public PushSdkProviderException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public PushSdkProviderException(String detailMessage) {
        super(detailMessage);
    }

    public PushSdkProviderException(Throwable throwable) {
        super(throwable);
    }

}
