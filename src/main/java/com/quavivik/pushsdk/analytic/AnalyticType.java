/*
 * Three analytics event kinds, each carrying the numeric event id that reports send.
 */
package com.quavivik.pushsdk.analytic;

public enum AnalyticType {
    ARRIVED(600004), SHOWED(600001), OPENED(600003);

    private int id;

    private AnalyticType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
