/*
 * Stand-in for Tencent VasSonic (not served): engine configuration, no settings are used.
 */
package com.tencent.sonic.sdk;

public class SonicConfig {

    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
