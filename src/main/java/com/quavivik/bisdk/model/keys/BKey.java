/*
 * Lists five keys whose alias equals their name, so getAlias and getName return the same string
 * for each.
 */
package com.quavivik.bisdk.model.keys;

/**
 * {@link Transaction}的key
 */
public enum BKey implements IKeys{
	CLIENT_DATAS("clientData", "clientData"),
	ACTIVITY_INFOS("activityInfo", "activityInfo"),
	EVENT_INFOS("eventInfo", "eventInfo"),
	ERROR_INFOS("errorInfo", "errorInfo"),
	APP_KEY("appkey", "appkey");

	private String name;
	private String alias;

	/**
	 * As in the other key enums, the alias comes first.
	 */
	BKey(String alias, String name) {
		this.name = name;
		this.alias = alias;
	}

	public String getAlias() {
		return this.alias;
	}

	public String getName() {
		return this.name;
	}
}
