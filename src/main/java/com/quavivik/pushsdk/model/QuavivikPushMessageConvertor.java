/*
 * Turns three kinds of input into a QuavivikPushMessage: a whole JSON string, a title and content
 * with a string map, or a title and content with a JSON extra string. Flags arrive as enum names
 * joined by "|", are ORed into one mask and mapped back to a Flags constant. Each path that parses
 * JSON returns null when parsing fails.
 */
package com.quavivik.pushsdk.model;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuavivikPushMessageConvertor implements Convertor<QuavivikPushMessage, String> {

	public static final String KEY_EXTRA = "extra";

	public static final String KEY_ICON = "icon";

	public static final String KEY_AUDIO = "audio";

	public static final String KEY_TITLE = "title";

	public static final String KEY_CONTENT = "content";

	public static final String KEY_FLAGS = "flags";

	public static final String KEY_ACTION = "action";

	/**
	 * Input key text is "web_uri", while QuavivikPushMessage.toString writes "web_url".
	 */
	public static final String KEY_WEB_URL = "web_uri";

	public static final String KEY_MODE = "mode";

	public static final String KEY_TRACK = "track";

	/**
	 * optString(name) gives "" for a missing key, so icon, audio, title and web URL become ""
	 * rather than null. optInt gives 0 when mode is absent.
	 */
	@Override
	public QuavivikPushMessage convert(String originValue) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(originValue);
		} catch (JSONException e) {
			e.printStackTrace();
			// Unparsable JSON gives null, so callers must check the result.
			return null;
		}
		QuavivikPushMessage message = new QuavivikPushMessage();
		message.setIcon(jsonObject.optString(KEY_ICON));
		message.setAudio(jsonObject.optString(KEY_AUDIO));
		message.setAction(jsonObject.optString(KEY_ACTION, ""));
		message.setFlags(parseFlagsOrMute(jsonObject.optString(KEY_FLAGS)));
		message.setTitle(jsonObject.optString(KEY_TITLE));
		message.setContent(jsonObject.optString(KEY_CONTENT, ""));
		message.setWebUrl(jsonObject.optString(KEY_WEB_URL));
        message.setMode(jsonObject.optInt(KEY_MODE, 0));
        message.setTrack(jsonObject.optString(KEY_TRACK, ""));
		return message;
	}

	/**
	 * Unlike the JSON paths, missing icon, audio and web URL stay null here; action and track
	 * default to "". extras must be non-null.
	 */
	public QuavivikPushMessage convert(String title, String content, Map<String, String> extras) {
		QuavivikPushMessage message = new QuavivikPushMessage();
		message.setTitle(title);
		message.setContent(content);
		message.setIcon(opt(extras, KEY_ICON, null));
		message.setAudio(opt(extras, KEY_AUDIO, null));
		message.setAction(opt(extras, KEY_ACTION, ""));
		message.setFlags(parseFlagsOrMute(opt(extras, KEY_FLAGS, null)));
		message.setWebUrl(opt(extras, KEY_WEB_URL, null));
		try {
			// A non-numeric or null mode value makes Integer.valueOf throw NumberFormatException,
			// so for example "abc" gives mode 0.
			message.setMode(Integer.valueOf(opt(extras, KEY_MODE, "0")));
		} catch (NumberFormatException e) {
			message.setMode(0);
		}
		message.setTrack(opt(extras, KEY_TRACK, ""));
		return message;
	}

	/**
	 * Title and content come from the arguments; any title or content inside extra is ignored.
	 */
	public QuavivikPushMessage convert(String title, String content, String extra) {
		QuavivikPushMessage message = new QuavivikPushMessage();
		message.setTitle(title);
		message.setContent(content);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(extra);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		message.setIcon(jsonObject.optString(KEY_ICON));
		message.setAudio(jsonObject.optString(KEY_AUDIO));
		message.setAction(jsonObject.optString(KEY_ACTION, ""));
		message.setFlags(parseFlagsOrMute(jsonObject.optString(KEY_FLAGS)));
		message.setWebUrl(jsonObject.optString(KEY_WEB_URL));
		message.setMode(jsonObject.optInt(KEY_MODE, 0));
		message.setTrack(jsonObject.optString(KEY_TRACK, ""));
		return message;
	}

	/**
	 * Uses containsKey, so a key mapped to null returns null instead of defValue.
	 */
	private String opt(Map<String, String> source, String key, String defValue) {
		return source.containsKey(key) ? source.get(key) : defValue;
	}

	/**
	 * Flags.valueOf throws IllegalArgumentException for an unknown name; this wrapper turns that
	 * into DEFAULT_MUTE.
	 */
	private static QuavivikPushMessage.Flags parseFlagsOrMute(String flagsString) {
		try {
			return parseFlags(flagsString);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return QuavivikPushMessage.Flags.DEFAULT_MUTE;
		}
	}

	/**
	 * Public and not guarded, so an unknown or wrongly cased name such as "default_sound" throws.
	 * Null or empty input gives DEFAULT_MUTE.
	 */
	public static QuavivikPushMessage.Flags parseFlags(String flagsString) {
		if (TextUtils.isEmpty(flagsString))
			return QuavivikPushMessage.Flags.DEFAULT_MUTE;
		// The pipe is escaped because split takes a regex. "DEFAULT_SOUND | DEFAULT_VIBRATE"
		// splits, is trimmed, ORs 1|2 = 3 and maps to DEFAULT_SOUND_VIBRATE.
		String[] flagsContent = flagsString.split("\\|");
		int flags = 0;
		for (String flag : flagsContent) {
			flags |= QuavivikPushMessage.Flags.valueOf(flag.trim()).getMask();
		}
		// DEFAULT_ALL|DEFAULT_SOUND is -1|1 = -1, giving DEFAULT_ALL; any mask not listed in
		// valueOfMask gives DEFAULT_MUTE.
		return QuavivikPushMessage.Flags.valueOfMask(flags);
	}
}
