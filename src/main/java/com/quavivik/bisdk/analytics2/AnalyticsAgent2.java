/*
 * Declares two groups of constants: int mask codes in Mask and string event-type codes in
 * EVENT_TYPE.
 */
package com.quavivik.bisdk.analytics2;

public class AnalyticsAgent2 {
    interface Mask {
        /**
         * 用户ID掩码
         */
        public static final int MASK_USER_ID = 2;
        /**
         * 用户类型掩码
         */
        public static final int MASK_LOGIN_TYPE = 3;
        /**
         * dump日志掩码
         */
        public static final int MASK_DUMP_FILE = 4;
    }

    interface EVENT_TYPE {
        String NORMAL = "1100";
        String SOCIAL = "3000";
        String DEV = "2500";
        String PUSH = "6000";
        String UNKNOWN = "9000";
    }


}
