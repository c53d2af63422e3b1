/*
 * Process-wide counters for total, session, event, error and client-info analytics, each held in
 * an AtomicLong so that threads can draw numbers without locks. Each counter is seeded with its
 * init method and then handed out one value at a time by its getIncrement method. Without an init
 * call a counter starts handing out values from 0. clientTimes is public, is not changed here, and
 * is read elsewhere, for example in the alarm receiver's log.
 */
package com.quavivik.bisdk.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 该类获取各计数的数据
 */
public class CountUtils {

    /**
     * 全局的分析总数
     */
    private static AtomicLong globeAnalyticsTimes = new AtomicLong();

    /**
     * session分析总数
     */
    private static AtomicLong sessionAnalyticsTimes = new AtomicLong();

    /**
     * event的分析总数
     */
    private static AtomicLong eventAnalyticsTimes = new AtomicLong();

    /**
     * error的分析总数
     */
    private static AtomicLong errorAnalyticsTimes = new AtomicLong();

    /**
     * client信息的分析总数
     */
    private static AtomicLong clientAnalyticsTimes = new AtomicLong();

    /**
     * 客户端计数
     */
    public static AtomicLong clientTimes = new AtomicLong();

    // 初始化globeAnalyticsTimes
    public static void initGlobeAnalyticsTimes(long initValue) {
        // Stores the value one past the one given, so the next value handed out follows it:
        // initGlobeAnalyticsTimes(5) makes the next call return 6. Every other init method works
        // the same way.
        CountUtils.globeAnalyticsTimes.set(initValue + 1);
    }

    // 得到globeAnalyticsTimes 的自增值
    public static long getIncrementGlobeAnalyticsTimes() {
        // Returns the current value and then increments it atomically, so concurrent callers never
        // get the same number: after init(5), successive calls return 6, 7, 8. Every other
        // getIncrement method works the same way.
        return CountUtils.globeAnalyticsTimes.getAndIncrement();

    }

    // 初始化sessionAnalyticsTimes
    public static void initSessionAnalyticsTimes(long initValue) {
        CountUtils.sessionAnalyticsTimes.set(initValue + 1);
    }

    // 得到sessionAnalyticsTimes 的自增值
    public static long getIncrementSessionAnalyticsTimes() {
        return CountUtils.sessionAnalyticsTimes.getAndIncrement();
    }

    // 初始化eventAnalyticsTimes
    public static void initEventAnalyticsTimes(long initValue) {
        CountUtils.eventAnalyticsTimes.set(initValue + 1);
    }

    // 得到eventAnalyticsTimes 的自增值
    public static long getIncrementEventAnalyticsTimes() {
        return CountUtils.eventAnalyticsTimes.getAndIncrement();
    }

    // 初始化errorAnalyticsTimes
    public static void initErrorAnalyticsTimes(long initValue) {
        CountUtils.errorAnalyticsTimes.set(initValue + 1);
    }

    // 得到errorAnalyticsTimes 的自增值
    public static long getIncrementErrorAnalyticsTimes() {
        return CountUtils.errorAnalyticsTimes.getAndIncrement();
    }

    // 初始化clientAnalyticsTimes
    public static void initClientAnalyticsTimes(long initValue) {
        CountUtils.clientAnalyticsTimes.set(initValue + 1);
    }

    // 得到clientAnalyticsTimes 的自增值
    public static long getIncrementClientAnalyticsTimes() {
        return CountUtils.clientAnalyticsTimes.getAndIncrement();
    }

}
