/*
 * Declares the string keys used for an event's type and its id.
 */
package com.quavivik.bisdk.analytics2;

public class AnalyticsAgent2Helper {
    interface DATA_KEY {
        /**
         * 事件所属的类型
         */
        String EVENT_TYPE = "event_type";
        /**
         * 事件ID
         */
        String EVENT_ID = "event_id";
    }


}
