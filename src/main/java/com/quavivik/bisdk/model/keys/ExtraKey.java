/*
 * Lists five index keys whose alias and name are the same string, so either getter yields the
 * identical value.
 */
package com.quavivik.bisdk.model.keys;

public enum ExtraKey implements IKeys {

	ANALYTICS_INDEX("analytics_index", "analytics_index"),
	ANALYTICS_SESSION_INDEX("analytics_session_index", "analytics_session_index"),
	ANALYTICS_EVENT_INDEX("analytics_event_index", "analytics_event_index"),
	ANALYTICS_ERROR_INDEX("analytics_error_index", "analytics_error_index"),
	ANALYTICS_CLIENT_INDEX("analytics_client_index", "analytics_client_index");

	private String name;
	private String alias;

	/**
	 * Keeps the alias-then-name order of the other key enums even though both arguments match
	 * here.
	 */
	ExtraKey(String alias, String name) {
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
