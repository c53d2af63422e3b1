/*
 * Carries one log record with fixed cid and eid defaults, a caller-given parameter, an optional id
 * and a creation time, and renders it as a JSON-style string in toString.
 */
package com.quavivik.bisdk.model;

import android.text.TextUtils;

import com.quavivik.bisdk.analytics.IReportInfo;

public class EventSpecLog implements IReportInfo {

	private final String cid;
	private final String eid;
	private final String p;
	private final String hjid;
	private final long hj_t;

	private EventSpecLog(EventSpecLog.Builder builder) {
		this.cid = builder.cid;
		this.eid = builder.eid;
		this.p = builder.p;
		this.hjid = builder.hjid;
		this.hj_t = builder.hj_t;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		// Every value is written inside quotes, hj_t included; a null or empty hjid becomes "",
		// while a null p is appended as the text null.
		buffer.append("{").append("\"cid\":\"").append(getCid())
				.append("\", ").append("\"eid\":\"").append(getEid())
				.append("\", ").append("\"p\":\"").append(getParam())
				.append("\", ").append("\"hjid\":\"")
				.append(TextUtils.isEmpty(getHjid()) ? "" : getHjid())
				.append("\", ").append("\"hj_t\":\"").append(getHj_t())
				.append("\"}");
		return buffer.toString();
	}

	public String getCid() {
		return this.cid;
	}

	public String getEid() {
		return this.eid;
	}

	public String getParam() {
		return this.p;
	}

	public String getHjid() {
		return this.hjid;
	}

	public long getHj_t() {
		return this.hj_t;
	}

	public static class Builder {
		private String cid = "9000";
		private String eid = "bi_sdk_rtlog";
		private String p;
		private String hjid;
		private long hj_t;

		public Builder(String param) {
			this.p = param;
			// The timestamp is taken when the builder is created, not when build() runs, so a
			// builder reused later keeps its first time.
			this.hj_t = System.currentTimeMillis();
		}

		public EventSpecLog.Builder setQuavivikId(String hjid) {
			this.hjid = hjid;
			return this;
		}

		public EventSpecLog build() {
			return new EventSpecLog(this);
		}
	}
}
