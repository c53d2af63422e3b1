/*
 * An unchecked exception that carries an optional message and cause; each constructor hands its
 * arguments unchanged to RuntimeException, so code that throws it needs no throws clause.
 */
package com.quavivik.bisdk.analytics.exception;

public class AnalyticsArgumentException extends RuntimeException {
    private static final long serialVersionUID = 5378094020858373597L;

    public AnalyticsArgumentException() {
        super();
    }

    public AnalyticsArgumentException(String detailMessage) {
        super(detailMessage);
    }

    public AnalyticsArgumentException(Throwable throwable) {
        super(throwable);
    }

    public AnalyticsArgumentException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
