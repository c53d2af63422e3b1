/*
 * Adapts the BIHandler2 callback interface onto the static AnalyticsAgent API through one
 * stateless, eagerly created instance. Each method forwards its arguments directly, and the
 * Context overloads first turn the context into its fully qualified runtime class name and use
 * that as the context name, so a screen reports under the same name whichever overload the caller
 * picks. Context overloads drop the call when the context is null, while the String overloads pass
 * their arguments on unchecked. Primitive long arguments are boxed to reach the agent's
 * Long-taking overloads, and the seven-argument event wraps its map in an EventExtraData before
 * forwarding.
 */
package com.quavivik.contentframe.agent;

import android.content.Context;

import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.bisdk.model.EventExtraData;
import com.quavivik.framework.bi.BIHandler2;

import java.util.HashMap;

import org.json.JSONObject;

public class ContentAppBIHandler implements BIHandler2 {

	/**
	 * Built when the class is initialized, so instance() needs no locking and every caller shares
	 * this one object; it holds no fields, so sharing it carries no state.
	 */
	private static ContentAppBIHandler sInstance = new ContentAppBIHandler();
	
	/**
	 * Private so that instance() stays the only way to obtain a handler.
	 */
	private ContentAppBIHandler() {
		
	}
	
	public static ContentAppBIHandler instance() {
		return sInstance;
	}
	
	@Override
	public void bindUserId(String userId) {
		AnalyticsAgent.bindUserId(userId);
	}

	@Override
	public void bindLoginType(String loginType) {
		AnalyticsAgent.bindLoginType(loginType);
	}

	@Override
	public void onResume(String contextName) {
		AnalyticsAgent.onResume(contextName);
	}

	@Override
	public void onResume(Context context) {
		// A null context ends the call with nothing recorded and no exception, unlike the String
		// overloads, which hand a null name on to the agent.
		if(context != null){
			// getClass().getName() gives the runtime subclass, so an activity of class
			// a.b.MainActivity is reported as "a.b.MainActivity", the same as calling the String
			// overload with that name.
			String contextName = context.getClass().getName();
			AnalyticsAgent.onResume(contextName);
        }
	}

	@Override
	public void onPause(String contextName) {
		AnalyticsAgent.onPause(contextName);
	}
	
	@Override
	public void onPause(Context context) {
		if(context != null){
			String contextName = context.getClass().getName();
			AnalyticsAgent.onPause(contextName);
        }
	}

	@Override
	public void onPause(String contextName, HashMap<String, String> attrs) {
		AnalyticsAgent.onPause(contextName, attrs);
	}

	@Override
	public void onPause(Context context, HashMap<String, String> attrs) {
		if(context != null){
			String contextName = context.getClass().getName();
			AnalyticsAgent.onPause(contextName, attrs);
        }
	}

	@Override
	public void onSceneStart(String contextName, String sceneName) {
		AnalyticsAgent.onSceneStart(contextName, sceneName);
	}

	@Override
	public void onSceneStart(Context context, String sceneName) {
		if(context != null){
			String contextName = context.getClass().getName();
			AnalyticsAgent.onSceneStart(contextName, sceneName);
        }
	}

	@Override
	public void onSceneEnd(String contextName, String sceneName) {
		AnalyticsAgent.onSceneEnd(contextName, sceneName);
	}

	@Override
	public void onSceneEnd(Context context, String sceneName) {
		if(context != null){
			String contextName = context.getClass().getName();
			AnalyticsAgent.onSceneEnd(contextName, sceneName);
        }
	}

	@Override
	public void onSceneEnd(String contextName, String sceneName, HashMap<String, String> attrs) {
		AnalyticsAgent.onSceneEnd(contextName, sceneName, attrs);
	}

	@Override
	public void onSceneEnd(Context context, String sceneName, HashMap<String, String> attrs) {
		if(context != null){
			String contextName = context.getClass().getName();
			AnalyticsAgent.onSceneEnd(contextName, sceneName, attrs);
        }
	}

	@Override
	public void onError(String contextName, int level, String message, HashMap<String, String> attrs) {
		AnalyticsAgent.onError(contextName, level, message, attrs);
	}

	@Override
	public void onError(String contextName, int level, Throwable exp, HashMap<String, String> attrs) {
		AnalyticsAgent.onError(contextName, level, exp, attrs);
	}

	@Override
	public void onEvent(String contextName, String label) {
		AnalyticsAgent.onEvent(contextName, label);
	}

	@Override
	public void onEvent(String contextName, String label, long durationOnEvent) {
		// The duration is boxed and sent as the third argument, with no separate value argument; a
		// duration of 1500 reaches the agent as Long 1500.
		AnalyticsAgent.onEvent(contextName, label, Long.valueOf(durationOnEvent));
	}

	@Override
	public void onEvent(String contextName, String label, long value, long durationOnEvent) {
		// Both primitives are boxed in order, value first and then duration, to match the agent's
		// (name, label, value, duration) overload.
		AnalyticsAgent.onEvent(contextName, label, Long.valueOf(value), Long.valueOf(durationOnEvent));
	}

	@Override
	public void onEvent(String contextName, String label, Long value, Long durationOnEvent, HashMap<String, String> attrs) {
		// Value and duration arrive here as Long objects, so either may be null and is passed on
		// as such.
		AnalyticsAgent.onEvent(contextName, label, value, durationOnEvent, attrs);
	}

	@Override
	public void onEvent(String contextName, String label, HashMap<String, String> attrs) {
		AnalyticsAgent.onEvent(contextName, label, attrs);
	}

	@Override
	public void onEvent(String contextName, String label, JSONObject attrs) {
		AnalyticsAgent.onEvent(contextName, label, attrs);
	}

	@Override
	public void onEvent(Context context, String label) {
		if(context != null){
			String contextName = context.getClass().getName();
			AnalyticsAgent.onEvent(contextName, label);
        }
	}

	@Override
	public void onEvent(Context context, String label, long durationOnEvent) {
		if(context != null){
			String contextName = context.getClass().getName();
			AnalyticsAgent.onEvent(contextName, label, Long.valueOf(durationOnEvent));
        }
		
	}

	@Override
	public void onEvent(Context context, String label, long value, long durationOnEvent) {
		if(context != null){
			String contextName = context.getClass().getName();
			AnalyticsAgent.onEvent(contextName, label, Long.valueOf(value), Long.valueOf(durationOnEvent));
        }
		
	}

	@Override
	public void onEvent(Context context, String label, Long value, Long durationOnEvent, HashMap<String, String> attrs) {
		if(context != null){
			String contextName = context.getClass().getName();
			AnalyticsAgent.onEvent(contextName, label, value, durationOnEvent, attrs);
        }
		
	}

	@Override
	public void onEvent(Context context, String label, HashMap<String, String> attrs) {
		if(context != null){
			String contextName = context.getClass().getName();
			AnalyticsAgent.onEvent(contextName, label, attrs);
        }
		
	}

	@Override
	public void onEvent(Context context, String label, JSONObject attrs) {
		if(context != null){
			String contextName = context.getClass().getName();
			AnalyticsAgent.onEvent(contextName, label, attrs);			
        }
	}

	@Override
	public void onEvent(String contextName, String tag, String id, String value, String label, String desc, HashMap<String, String> attrs) {
		// The attrs map becomes the data of a freshly built EventExtraData, and that object, not
		// the raw map, is what the agent receives alongside the six string fields.
		EventExtraData extraData = EventExtraData.newBuilder().setData(attrs).build();
		AnalyticsAgent.onEvent(contextName, tag, id, value, label, desc, extraData);
	}

	@Override
	public void onCrashLog(Context context) {
		// The context is passed straight through without the null check the other Context
		// overloads apply, and no class name is derived from it.
		AnalyticsAgent.onCrashLog(context);
	}
	
	@Override
	public void onCrashLog(Context context, String whatHappenedInfo) {
		AnalyticsAgent.onCrashLog(context, whatHappenedInfo);
	}

	@Override
	public void onSocialShareEvent(String contextName, String platform) {
		AnalyticsAgent.onSocialShareEvent(contextName, platform);
	}

	@Override
	public void onSocialShareEvent(String contextName, String platform, String category) {
		AnalyticsAgent.onSocialShareEvent(contextName, platform, category);
	}

	@Override
	public void onSocialShareEvent(String contextName, String platform, String category, HashMap<String, String> kv) {
		AnalyticsAgent.onSocialShareEvent(contextName, platform, category, kv);
	}

	@Override
	public void onSocialShareEvent(Context context, String platform) {
		if(context != null){
			String contextName = context.getClass().getName();
			AnalyticsAgent.onSocialShareEvent(contextName, platform);
        }
		
	}

	@Override
	public void onSocialShareEvent(Context context, String platform, String category) {
		if(context != null){
			String contextName = context.getClass().getName();
			AnalyticsAgent.onSocialShareEvent(contextName, platform, category);
        }
	}

	@Override
	public void onSocialShareEvent(Context context, String platform, String category, HashMap<String, String> kv) {
		if(context != null){
			// Computes the name inline rather than in a local, with the same result as the other
			// Context overloads.
			AnalyticsAgent.onSocialShareEvent(context.getClass().getName(), platform, category, kv);
		}
	}

}
