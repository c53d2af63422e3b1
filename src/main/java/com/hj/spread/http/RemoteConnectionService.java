package com.hj.spread.http;

/**
 * The promotion's HTTP calls report through {@link ReturnResult}.
 */
public class RemoteConnectionService {

    /**
     * The outcome of one call. A new instance has responseCode -1 and incomplete false.
     */
    public static class ReturnResult {
        /** HTTP status of the reply, -1 before one arrives. */
        public int responseCode = -1;
        /** Body of a reply other than 200. */
        public String errorMessage;
        /** Whether the call timed out or the reply came short. */
        public boolean incomplete;
    }
}
