/*
 * Immutable batch policy built from a Builder whose defaults give DEFAULT_POLICY: isAll true,
 * actions {2, 3, 4} and a max limit of 20.
 */
package com.quavivik.bisdk.model;

import com.quavivik.bisdk.analytics.IReportInfo;

public class OldBatchPolicy implements IReportInfo {

	public static final OldBatchPolicy DEFAULT_POLICY = new OldBatchPolicy.Builder()
			.build();

	private final boolean isAll;
	private final int[] action;
	private final int maxLimit;

	private OldBatchPolicy(OldBatchPolicy.Builder builder) {
		this.isAll = builder.isAll;
		this.action = builder.action;
		this.maxLimit = builder.maxLimit;
	}

	public boolean isAll() {
		return this.isAll;
	}

	public int[] getAction() {
		// Returns the stored array itself, so writes through it change this policy, including the
		// shared DEFAULT_POLICY.
		return this.action;
	}

	public int getMaxLimit() {
		return this.maxLimit;
	}

	public static class Builder {
		private boolean isAll = true;
		private int[] action = new int[] { 2, 3, 4 };
		private int maxLimit = 20;

		public Builder() {
		}

		public OldBatchPolicy.Builder setAll(boolean all) {
			this.isAll = all;
			return this;
		}

		public OldBatchPolicy.Builder setAction(int... ac) {
			// Stores the varargs array as passed; calling with no arguments leaves an empty array.
			this.action = ac;
			return this;
		}

		public OldBatchPolicy.Builder setMaxLimit(int ml) {
			this.maxLimit = ml;
			return this;
		}

		public OldBatchPolicy build() {
			return new OldBatchPolicy(this);
		}
	}
}
