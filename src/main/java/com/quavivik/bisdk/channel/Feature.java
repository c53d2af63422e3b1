/*
 * A unit of work that SdkChannel queues and a Worker runs: execute reports success, getType lets
 * the channel hold back certain types, and getConditions governs retries after a failure.
 */
package com.quavivik.bisdk.channel;

import com.quavivik.bisdk.channel.constant.FeatureType;

public interface Feature {
	/**
	 * 最大重试次数目前为3次
	 */
	public static final int MAX_RETRY_COUNT = 3;

	/**
	 * 默认的retryable对象, 是否可重试为true且重试次数为3次
	 */
	public static final Conditions DEFAULT_CONDITIONS = new Conditions.Builder().setRetryable(true).setRetryTimes(MAX_RETRY_COUNT).build();

	boolean execute();

	FeatureType getType();

	Conditions getConditions();
}
