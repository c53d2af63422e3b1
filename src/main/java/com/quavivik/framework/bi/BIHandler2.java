/*
 * Defines the contract a reporting backend implements to receive user binding, activity lifecycle,
 * scene, error, custom event, crash log and share callbacks. It also provides a ready-made
 * implementation that discards every call. Most callbacks come in two parallel overload families:
 * one identifies the screen by a String name and the other by an Android Context, so an
 * implementation must handle both. BIIntruder holds one BIHandler2 at a time and starts with NULL
 * until a real backend is installed.
 */
package com.quavivik.framework.bi;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The String and Context overloads share names and arity, so a call whose first argument is a
 * literal null is ambiguous and will not compile without a cast. Likewise, a literal null third
 * argument to a three-argument onEvent is ambiguous between the HashMap and JSONObject forms.
 */
public interface BIHandler2 {

    /**
     * Null-object implementation in which every method body is empty, so holders can call it
     * unconditionally instead of checking for a missing handler. As an interface field it is
     * implicitly public, static and final, so one shared instance serves all callers.
     */
    static BIHandler2 NULL = new BIHandler2() {
        @Override
        public void bindUserId(String aUserId) {
        }

        @Override
        public void bindLoginType(String aLoginType) {

        }

        @Override
        public void onResume(String aActivityName) {
        }

        @Override
        public void onPause(String aActivityName) {
        }

        @Override
        public void onPause(String aActivityName, HashMap<String, String> extData) {
        }

        @Override
        public void onSceneStart(String aActivityName, String aSceneId) {
        }

        @Override
        public void onSceneEnd(String aActivityName, String aSceneId) {
        }

        @Override
        public void onSceneEnd(String aActivityName, String aSceneId, HashMap<String, String> extData) {
        }

        @Override
        public void onError(String aActivityName, int aType, String aName, HashMap<String, String> aExtraJson) {
        }

        @Override
        public void onError(String aActivityName, int aType, Throwable aThr, HashMap<String, String> aExtraJson) {
        }

        @Override
        public void onEvent(String aActivityName, String aModule) {
        }

        @Override
        public void onEvent(String aActivityName, String aModule, long aLabel) {
        }

        @Override
        public void onEvent(String aActivityName, String aModule, long aLabel, long aDuration) {
        }

        // The boxed Long label and duration here, unlike the primitive long overloads, let a
        // caller pass null for either value when it only has extra data to attach.
        @Override
        public void onEvent(String aActivityName, String aModule, Long aLabel, Long aDuration, HashMap<String,
                String> extData) {
        }

        @Override
        public void onEvent(String aActivityName, String aModule, HashMap<String, String> aMap) {

        }

        @Override
        public void onEvent(String aActivityName, String aModule, JSONObject aJSONObject) {

        }

        @Override
        public void onEvent(String aActivityName, String aEventType, String aModule, String aPage, String aElement,
                            String aItem, HashMap<String, String> aMap) {

        }

        @Override
        public void onCrashLog(Context aContext) {
        }

        @Override
        public void onCrashLog(Context aContext, String aFileLog) {
        }

        @Override
        public void onSocialShareEvent(String aActivityName, String aToken) {

        }

        @Override
        public void onSocialShareEvent(String aActivityName, String aToken, String aOuterId) {

        }

        @Override
        public void onSocialShareEvent(String aContext, String aToken, String aOuterId, HashMap<String, String> aMap) {

        }

        @Override
        public void onResume(Context aContext) {
        }

        @Override
        public void onPause(Context aContext) {
        }

        @Override
        public void onPause(Context aContext, HashMap<String, String> extData) {
        }

        @Override
        public void onSceneStart(Context aContext, String aSceneId) {
        }

        @Override
        public void onSceneEnd(Context aContext, String aSceneId) {
        }

        @Override
        public void onSceneEnd(Context aContext, String aSceneId, HashMap<String, String> extData) {
        }

        @Override
        public void onEvent(Context aContext, String aModule) {
        }

        @Override
        public void onEvent(Context aContext, String aModule, long aLabel) {
        }

        @Override
        public void onEvent(Context aContext, String aModule, long aLabel, long aDuration) {
        }

        @Override
        public void onEvent(Context aContext, String aModule, Long aLabel, Long aDuration,
                            HashMap<String, String> extData) {
        }

        @Override
        public void onEvent(Context aContext, String aModule, HashMap<String, String> aMap) {

        }

        @Override
        public void onEvent(Context aContext, String aModule, JSONObject aJSONObject) {

        }

        @Override
        public void onSocialShareEvent(Context aContext, String aToken) {

        }

        @Override
        public void onSocialShareEvent(Context aContext, String aToken, String aOuterId) {

        }

        @Override
        public void onSocialShareEvent(Context aContext, String aToken, String aOuterId, HashMap<String, String> aMap) {

        }
    };

    /**
     * Identity calls carry no screen argument, so each has a single form, unlike the lifecycle and
     * event callbacks below.
     */
    void bindUserId(String userId);

    void bindLoginType(String loginType);

    void onResume(String activityName);

    void onPause(String activityName);

    void onPause(String activityName, HashMap<String, String> extData);

    void onSceneStart(String activityName, String sceneName);

    void onSceneEnd(String activityName, String sceneName);

    void onSceneEnd(String activityName, String sceneName, HashMap<String, String> extData);

    void onError(String activityName, int type, String name, HashMap<String, String> extraJson);

    /**
     * The two error forms differ only in the third argument, which is either a plain name string
     * or a Throwable. Both take the screen name, an integer type and a map of extra fields.
     */
    void onError(String activityName, int type, Throwable thr, HashMap<String, String> extraJson);

    void onEvent(String activityName, String eventName);

    void onEvent(String activityName, String eventName, long label);

    void onEvent(String activityName, String eventName, long label, long duration);

    void onEvent(String activityName, String eventName, Long label, Long duration, HashMap<String, String> extData);

    void onEvent(String activityName, String eventName, HashMap<String, String> extData);

    void onEvent(String activityName, String eventName, JSONObject jsonData);

    /**
     * This is the widest event form: six String positions followed by a map. BIIntruder's
     * deprecated varargs overload fills any trailing positions it has no keys for with null.
     */
    void onEvent(String activityName, String eventtype, String eventName, String label, String acc, String ext,
                 HashMap<String, String> extData);

    /**
     * Crash log callbacks take a Context and optionally a log string, with no String-name
     * counterpart.
     */
    void onCrashLog(Context context);

    void onCrashLog(Context context, String fileLog);

    void onSocialShareEvent(String activityName, String type);

    void onSocialShareEvent(String activityName, String type, String outerId);

    void onSocialShareEvent(String activityName, String type, String outerId, HashMap<String, String> extData);

    /**
     * From here the Context family mirrors the String-based lifecycle, scene, event and share
     * callbacks above one for one. It has no onError form and no seven-argument onEvent.
     */
    void onResume(Context context);

    void onPause(Context context);

    void onPause(Context context, HashMap<String, String> extData);

    void onSceneStart(Context context, String sceneName);

    void onSceneEnd(Context context, String sceneName);

    void onSceneEnd(Context context, String sceneName, HashMap<String, String> extData);

    void onEvent(Context context, String eventName);

    void onEvent(Context context, String eventName, long label);

    void onEvent(Context context, String eventName, long label, long duration);

    void onEvent(Context context, String eventName, Long label, Long duration, HashMap<String, String> extData);

    void onEvent(Context context, String eventName, HashMap<String, String> extData);

    void onEvent(Context context, String eventName, JSONObject jsonData);

    void onSocialShareEvent(Context context, String type);

    void onSocialShareEvent(Context context, String type, String outerId);

    void onSocialShareEvent(Context context, String type, String outerId, HashMap<String, String> extData);
}
