/*
 * Stand-in for Tencent VasSonic (not served): session configuration.
 */
package com.tencent.sonic.sdk;

public class SonicSessionConfig {

    final boolean supportLocalServer;

    SonicSessionConfig(boolean supportLocalServer) {
        this.supportLocalServer = supportLocalServer;
    }

    /**
     * Only the local-server flag is kept; VasSonic's builder offers many more settings.
     */
    public static class Builder {
        private boolean mSupportLocalServer;

        public Builder setSupportLocalServer(boolean supportLocalServer) {
            mSupportLocalServer = supportLocalServer;
            return this;
        }

        public SonicSessionConfig build() {
            return new SonicSessionConfig(mSupportLocalServer);
        }
    }
}
