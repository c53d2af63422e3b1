package com.quavivik.bisdk.model.keys;

/**
 * Aliases a1 to aj run in declaration order; the same aliases are used in other key enums, so an
 * alias only identifies a key within one enum.
 */
public enum ClientKey implements IKeys {
	//	imsi
	IMSI("a1","imsi"),
	// wifimac
	WIFI_MAC("a2","wifimac"),
	// manufactuer
	MANUFACTURER("a3","manufacturer"),
	// model
	MODEL("a4","model"),
	// language
	LANGUAGE("a5","language"),
	// isMobileDevice
	IS_MOBILE_DEVICE("a6", "ismobiledevice"),
	// default browser
	DEFAULT_BROWSER("a7", "defaultbrowser"),
	// java support
	JAVA_SUPPPORT("a8", "javasupport"),
	// flash version
	FLASH_VERSION("a9", "flashversion"),
	// module name
	MODULE_NAME("aa", "modulename"),
	// imei
	IMEI("ab", "imei"),
	// have gps
	HAVE_GPS("ac", "havegps"),
	// have bluetooth
	HAVE_BLUETOOTH("ad", "havebt"),
	// have wifi
	HAVE_WIFI("ae", "havewifi"),
	// have gravity
	HAVE_GRAVITY("af", "havegravity"),
	// latitude
	LATITUDE("ag", "latitude"),
	// longitude
	LONGITUDE("ah", "longitude"),
	// is_jailbroken
	IS_JAILBROKEN("ai", "isjailbroken"),

	// ext_json
	EXT_JSON("aj", "ext_json");


	/**
	 * Alias first, then name.
	 */
	private ClientKey(String k, String name) {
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
