/*
 * Holds immutable HTTP connection settings made through the nested Builder. The Builder starts
 * from 10 connections, 10 * 1000 for both timeouts, 3 retries, a 1500 ms retry sleep and the
 * target name BaseApiTarget. Callers chain Builder setters, then build() copies every value into a
 * new HttpConnectOptions, so later Builder changes do not reach options already built.
 * createSimple() skips the setters and keeps all defaults.
 */
package com.quavivik.interfaces.http;

/**
 * Http Connect Options
 */
public final class HttpConnectOptions {

    private int maxConnections;
    private int connectTimeout;
    private int responseTimeout;
    private int maxRetries;
    private int retrySleepTimeMS;
    private String requestTarget;

    public static class Builder {
        private static final int DEFAULT_MAX_CONNECTIONS = 10;
        private static final int DEFAULT_SOCKET_TIMEOUT = 10 * 1000;
        private static final int DEFAULT_MAX_RETRIES = 3;
        private static final int DEFAULT_RETRY_SLEEP_TIME_MILLIS = 1500;
        private static final String DEFAULT_REQUEST_TARGET = "BaseApiTarget";

        private int maxConnections = DEFAULT_MAX_CONNECTIONS;
        private int connectTimeout = DEFAULT_SOCKET_TIMEOUT;
        private int responseTimeout = DEFAULT_SOCKET_TIMEOUT;
        private int maxRetries = DEFAULT_MAX_RETRIES;
        private int retrySleepTimeMS = DEFAULT_RETRY_SLEEP_TIME_MILLIS;
        private String requestTarget = DEFAULT_REQUEST_TARGET;

        /**
         * Applies one value to both timeouts, and anything under 1000 falls back to 10 * 1000:
         * setTimeout(500) gives 10000 for each, while setTimeout(2000) gives 2000 for each. The
         * connect and response setters repeat the same floor check, which leaves the result
         * unchanged.
         */
        public Builder setTimeout(int timeout) {
            if (timeout < 1000) {
                timeout = DEFAULT_SOCKET_TIMEOUT;
            }
            setConnectTimeout(timeout);
            setResponseTimeout(timeout);

            return this;
        }

        public int getMaxConnections() {
            return maxConnections;
        }

        public Builder setMaxConnections(int maxConnections) {
            this.maxConnections = maxConnections;
            return this;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        /**
         * Values below 1000, including zero and negatives, are replaced by the default rather than
         * rejected, so a stored connect timeout is never under 1000.
         */
        public Builder setConnectTimeout(int connectTimeout) {
            if (connectTimeout < 1000) {
                connectTimeout = DEFAULT_SOCKET_TIMEOUT;
            }
            this.connectTimeout = connectTimeout;
            return this;
        }

        public int getResponseTimeout() {
            return responseTimeout;
        }

        /**
         * Same floor rule as the connect timeout: 999 becomes 10 * 1000, while 1000 is kept as is.
         */
        public Builder setResponseTimeout(int responseTimeout) {
            if (responseTimeout < 1000) {
                responseTimeout = DEFAULT_SOCKET_TIMEOUT;
            }
            this.responseTimeout = responseTimeout;
            return this;
        }

        public int getMaxRetries() {
            return maxRetries;
        }

        /**
         * Unlike the timeouts, the retry count, retry sleep and connection limit are stored
         * exactly as given, with no range check.
         */
        public Builder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public int getRetrySleepTimeMS() {
            return retrySleepTimeMS;
        }

        public Builder setRetrySleepTimeMS(int retrySleepTimeMS) {
            this.retrySleepTimeMS = retrySleepTimeMS;
            return this;
        }

        public String getRequestTarget() {
            return requestTarget;
        }

        public Builder setRequestTarget(String requestTarget) {
            this.requestTarget = requestTarget;
            return this;
        }

        public HttpConnectOptions build() {
            return new HttpConnectOptions(this);
        }
    }

    /**
     * Reads each setting through the Builder getters, so the options match the Builder state at
     * the moment build() is called.
     */
    public HttpConnectOptions(Builder builder) {
        this.maxConnections = builder.getMaxConnections();
        this.connectTimeout = builder.getConnectTimeout();
        this.responseTimeout = builder.getResponseTimeout();
        this.maxRetries = builder.getMaxRetries();
        this.retrySleepTimeMS = builder.getRetrySleepTimeMS();
        this.requestTarget = builder.getRequestTarget();
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getResponseTimeout() {
        return responseTimeout;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getRetrySleepTimeMS() {
        return retrySleepTimeMS;
    }

    public String getRequestTarget() {
        return requestTarget;
    }

    public static HttpConnectOptions createSimple() {
        return new HttpConnectOptions.Builder().build();
    }
}
