/*
 * Names the six fields of a session record, each constant pairing a short alias a1 to a6 with a
 * full snake_case name.
 */
package com.quavivik.bisdk.model.keys;

/**
 * {@link Session}的key
 */
public enum AKey implements IKeys {

	// session id
	SESSION_ID("a1", "session_id"),
	// start millis
	START_MILLIS("a2", "start_millis"),
	// end millis
	END_MILLIS("a3", "end_millis"),
	// activities
	ACTIVITIES("a4", "activities"),
	// duration
	DURATION("a5", "duration"),
	// ext_json
	EXT_JSON("a6", "ext_json");

	private String name;
	private String alias;

	/**
	 * Arguments come alias first, then name.
	 */
	AKey(String alias, String name) {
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
