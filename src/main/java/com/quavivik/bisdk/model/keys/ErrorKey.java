/*
 * Pairs four error record keys with aliases a1 to a4; these aliases repeat in other key enums, so
 * an alias needs its enum to be read.
 */
package com.quavivik.bisdk.model.keys;

public enum ErrorKey implements IKeys {

	STACKTRACE("a1", "stacktrace"),
	ACTIVITY("a2", "activity"),
	EXT_JSON("a3", "ext_json"),
	POJ_TYPE("a4", "poj_type");

	private String name;
	private String alias;

	ErrorKey(String alias, String name) {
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
