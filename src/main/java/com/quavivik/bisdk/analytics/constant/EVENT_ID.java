/*
 * Maps fixed six-digit event codes to enum constants; toString yields the code and fromString
 * finds a constant by its code.
 */
package com.quavivik.bisdk.analytics.constant;

public enum EVENT_ID {

	ID_INSTALL_SUCCESS("100001"),
    ID_CLICK_LINK("111001"),
    ID_CLICK_LABEL("111002"),
    ID_REGISTER_SUCCESS("200101"),
    ID_SHARE("300001"),
    ID_SHARE_FAIL("300002"),
    ID_LIKE("300003"),
    ID_COMMENT("300004"),
    ;
	
	String value;
	
	private EVENT_ID(String value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		return value;
	}
	
	/**
	 * Linear scan over values() that ignores case; null or unmatched input gives null, and
	 * "300001" returns ID_SHARE.
	 */
	public static EVENT_ID fromString(String value) {
		if(value != null) {
			EVENT_ID[] id = EVENT_ID.values();
			for(EVENT_ID evt: id) {
				if(value.equalsIgnoreCase(evt.toString())) {
					return evt;
				}
			}
		}
		
		return null;
	}
}
