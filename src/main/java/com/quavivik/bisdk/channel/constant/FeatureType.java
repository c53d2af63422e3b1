package com.quavivik.bisdk.channel.constant;

/**
 * Kinds of work a feature can declare through getType.
 */
public enum FeatureType {
	/**
	 * 埋点数据统计
	 */
	ANALYTICS,
	/**
	 * 记录日志
	 */
	LOGS,
	/**
	 * 崩溃日志
	 */
	CRASH_LOG,
	/**
	 * report基础数据
	 */
	REPORT;
}
