package com.hj.spread.http;

/**
 * The promotion's HTTP calls report through {@link if_}; its fields keep the names HttpUtils uses.
 */
public class RemoteConnectionService {

    public static class if_ {
        /** HTTP status of the reply, -1 before one arrives. */
        public int ˏ = -1;
        /** Body of a reply other than 200. */
        public String ᐝ;
        /** Whether the call timed out or the reply came short. */
        public boolean ˊ;
    }
}
