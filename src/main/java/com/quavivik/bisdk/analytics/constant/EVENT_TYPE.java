/*
 * Maps four-digit event type codes to enum constants, with toString giving the code and fromString
 * searching the reverse way.
 */
package com.quavivik.bisdk.analytics.constant;

public enum EVENT_TYPE {
	T_INSTALL("1000"),
	T_UNINSTALL("1001"),
	T_COMMON_CLICK("1100"),
	T_COMMON_INPUT("1101"),
	T_SPECIAL_CLICK("1110"),
	T_FUNCTIONAL("1200"),
	T_LOGON("2000"),
	T_REGISTER("2001"),
	T_SETUP("2010"),
	T_EXCEPTION("2100"),
	T_SOCIAL("3000"),
	T_CLASSPLAYER("4000"),
	T_CT("5000");
	
	
	String value;
	
	private EVENT_TYPE(String value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		return value;
	}
	
	/**
	 * Case-insensitive scan of all constants; "1100" gives T_COMMON_CLICK, while null or an
	 * unknown code gives null.
	 */
	public static EVENT_TYPE fromString(String value) {
		if(value != null) {
			EVENT_TYPE[] type = EVENT_TYPE.values();
			for(EVENT_TYPE evt: type) {
				if(value.equalsIgnoreCase(evt.toString())) {
					return evt;
				}
			}
		}
		
		return null;
	}
}
