/*
 * Holds the package names that the ad classes check for installation and launch; all four
 * constants currently hold the same value.
 */
package com.quavivik.appad;

public class Constant {
	public static final String apk_packageName_push = "com.quavivik.normandy";
	public static final String apk_packageName_edm = "com.quavivik.normandy";
	public static final String apk_packageName_sms = "com.quavivik.normandy";
	public static final String apk_packageName_h5home = "com.quavivik.normandy";
}
