/*
 * Pairs a fixed retryable flag with a retry counter that can change after construction, created
 * through Builder. SdkChannel.rollbackFeature lowers the counter by one on each rollback and
 * re-queues the feature while the flag is true and the counter is positive. A Builder left
 * untouched yields retryable false and zero retries.
 */
package com.quavivik.bisdk.channel;

public class Conditions {
	/**
	 * 重试次数
	 */
	private int retry;
	/**
	 * 是否可重试状态
	 */
	private final boolean retryable;

	private Conditions(Builder builder) {
		this.retry = builder.retry;
		this.retryable = builder.retryable;
	}

	public boolean isRetryable() {
		return retryable;
	}

	public int getRetryTimes() {
		return retry;
	}

	public void updateRetryTimes(int retry) {
		this.retry = retry;
	}

	public static class Builder {
		private int retry;
		private boolean retryable;

		public Builder setRetryable(boolean retryable) {
			this.retryable = retryable;
			return this;
		}

		public Builder setRetryTimes(int retry) {
			this.retry = retry;
			return this;
		}

		public Conditions build() {
			return new Conditions(this);
		}
	}
}
