/*
 * Lists twelve client data keys, each pairing a short alias from c0 to cb with a full name such as
 * deviceid.
 */
package com.quavivik.bisdk.model.keys;

/**
 * {@link ClientData}的key
 * 
 * 
 */
public enum CKey implements IKeys{
	
	// c0
	APPKEY("c0", "appkey"),
	// c1
	OS_VERSION("c1","os_version"),
	// c2
	DEVICE_ID("c2", "deviceid"),
	// c3
	RESOLUTION("c3", "resolution"),
	// c4
	DEVICE_NAME("c4", "devicename"),
	// c5
	APP_VERSION("c5", "version"),
	// c6
	NETWORK("c6", "network"),
	// c7
	USER_ID("c7", "userid"),
	// c8
	TIME("c8", "time"),
	// c9
	MCCMNC("c9", "mccmnc"),
	// ca
	CHANNEL("ca", "channel"),
	// cb
	TIMESTAMP("cb", "timestamp");

	/**
	 * The first argument is the alias and the second the name; after c9 the aliases go on with ca
	 * and cb.
	 */
	private CKey(String k, String name) {
		this.alias = k;
		this.name = name;
	}

	private String alias;
	private String name;

	@Override
	public String getAlias() {
		return this.alias;
	}

	@Override
	public String getName() {
		return this.name;
	}
}
