/*
 * Pairs eight event record keys with aliases a1 to a8, which repeat in other key enums; EVENT_JSON
 * (event_json) and EXT_JSON (ext_json) are separate keys.
 */
package com.quavivik.bisdk.model.keys;

public enum EventKey implements IKeys {
	// event_type
	EVENT_TYPE("a1", "event_type"),
	// event_identifier
	EVENT_ID("a2", "event_identifier"),
	// json for extra
	EVENT_JSON("a3", "event_json"),
	// label
	LABEL("a4", "label"),
	// activity
	ACTIVITY("a5", "activity"),
	// acc
	ACC("a6", "acc"),
	// session id
	SESSION_ID("a7", "session_id"),
	// ext_json
	EXT_JSON("a8", "ext_json");

	private String name;
	private String alias;

	/**
	 * Alias first, then name.
	 */
	EventKey(String alias, String name) {
		this.name = name;
		this.alias = alias;
	}

	@Override
	public String getAlias() {
		return this.alias;
	}

	@Override
	public String getName() {
		return this.name;
	}
}
