/*
 * Reads and writes typed values in one private SharedPreferences file, "APPAD", so every ad class
 * shares a single key namespace and key names must not clash. Each call fetches the preferences
 * object again instead of caching it. Getters return the supplied default when a key is absent.
 * Setters write a single key and return the result of commit.
 */
package com.quavivik.appad.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
	final static String sp_name = "APPAD";

	public static String getString(Context context, String name,String defaultvalue){
		SharedPreferences sp = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
		// SharedPreferences throws ClassCastException when a key was stored with a different type
		// than the getter asks for.
		return sp.getString(name, defaultvalue);
	}

	public static boolean setString(Context context, String name,String value){
		SharedPreferences sp = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(name, value);
		// commit writes to storage synchronously and returns false if the write fails; callers in
		// this package ignore that result.
		return edit.commit();
	}
	
	public static long getLong(Context context, String name, long defaultvalue) {
		SharedPreferences sp = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
		return sp.getLong(name, defaultvalue);
	}
	
	public static boolean setLong(Context context, String name, long value) {
		SharedPreferences sp = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putLong(name, value);
		return edit.commit();
	}
	
	public static boolean getBoolean(Context context, String name, boolean defaultvalue) {
		SharedPreferences sp = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
		return sp.getBoolean(name, defaultvalue);
	}
	
	public static boolean setBoolean(Context context, String name, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(name, value);
		return edit.commit();
	}
	
	public static int getInt(Context context, String name, int defaultvalue) {
		SharedPreferences sp = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
		return sp.getInt(name, defaultvalue);
	}
	
	public static boolean setInt(Context context, String name, int value) {
		SharedPreferences sp = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(name, value);
		return edit.commit();
	}
}
