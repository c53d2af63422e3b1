/*
 * Gathers string pairs in a Builder and wraps the builder's map, uncopied, in an EventExtraData.
 */
package com.quavivik.bisdk.model;

import java.util.HashMap;

/**
 * 自定义事件上报时的extra信息
 */

public class EventExtraData {

	private final HashMap<String, String> data;

	private EventExtraData(EventExtraData.Builder builder) {
		// Because the map is shared, appends made to the builder after build() still appear in
		// getData().
		this.data = builder.data;
	}

	public static EventExtraData.Builder newBuilder() {
		return new EventExtraData.Builder();
	}

	public HashMap<String, String> getData() {
		return this.data;
	}

	public static class Builder {
		private HashMap<String, String> data = new HashMap<String, String>();

		public Builder() {
		}

		public Builder append(String key, String value) {
			// put does the same; a repeated key keeps its last value.
			this.data.put(key, value);
			return this;
		}

		public Builder put(String key, String value) {
			this.data.put(key, value);
			return this;
		}

		public Builder setData(HashMap<String, String> conf) {
			this.data = conf;
			return this;
		}

		public EventExtraData build() {
			return new EventExtraData(this);
		}
	}
}
