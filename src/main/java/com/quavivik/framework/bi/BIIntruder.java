/*
 * Gives the process a single entry point that forwards each analytics call to whichever BIHandler2
 * is installed, starting with the no-op BIHandler2.NULL. Context-based lifecycle, scene, event and
 * share calls are dropped when the Context is null, while String-name calls are passed on whatever
 * their arguments. Two methods add logic: a four-string onError packs its arguments into a map
 * with fixed keys, and a deprecated varargs onEvent spreads positional keys into the
 * seven-argument event form. Calls made before setHandler go to the no-op.
 */
package com.quavivik.framework.bi;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * No constructor is declared, so Java supplies a public one; an object made that way has its own
 * handler field, separate from the shared instance.
 */
public class BIIntruder {

    /**
     * Created during class initialization, so instance() always returns this same object with no
     * lazy-creation step.
     */
    private static BIIntruder sBIIntruder = new BIIntruder();

    /**
     * Starts as the no-op and never becomes null, because setHandler ignores null; that is why no
     * forwarding method checks it.
     */
    private BIHandler2 mBIHandler2 = BIHandler2.NULL;

    public static BIIntruder instance() {
        return sBIIntruder;
    }

    /**
     * Passing null keeps the current handler rather than clearing it; to return to the no-op, pass
     * BIHandler2.NULL.
     */
    public void setHandler(BIHandler2 aBIHandler2) {
        if (aBIHandler2 != null) {
            mBIHandler2 = aBIHandler2;
        }
    }

    /**
     * The Context is not used; only the user id reaches the handler, exactly as in the
     * one-argument form.
     */
    @Deprecated
    public void bindUserId(Context aContext, String aUserId) {
        mBIHandler2.bindUserId(aUserId);
    }

    public void bindUserId(String aUserId) {
        mBIHandler2.bindUserId(aUserId);
    }

    public void bindLoginType(String aLoginType) {
        mBIHandler2.bindLoginType(aLoginType);
    }

    public void onResume(String aActivityName) {
        mBIHandler2.onResume(aActivityName);
    }

    public void onPause(String aActivityName) {
        mBIHandler2.onPause(aActivityName);
    }

    public void onPause(String aActivityName, HashMap<String, String> aJsonMap) {
        mBIHandler2.onPause(aActivityName, aJsonMap);
    }

    public void onSceneStart(String aActivityName, String aSceneName) {
        mBIHandler2.onSceneStart(aActivityName, aSceneName);
    }

    public void onSceneEnd(String aActivityName, String aSceneName) {
        mBIHandler2.onSceneEnd(aActivityName, aSceneName);
    }

    public void onSceneEnd(String aActivityName, String aSceneName, HashMap<String, String> aJsonMap) {
        mBIHandler2.onSceneEnd(aActivityName, aSceneName, aJsonMap);
    }

    /**
     * Context forms return without calling the handler when the Context is null, whereas the
     * String-name forms above forward even a null name.
     */
    public void onResume(Context aContext) {
        if (aContext != null) {
            mBIHandler2.onResume(aContext);
        }
    }

    public void onPause(Context aContext) {
        if (aContext != null) {
            mBIHandler2.onPause(aContext);
        }
    }

    public void onPause(Context aContext, HashMap<String, String> aJsonMap) {
        if (aContext != null) {
            mBIHandler2.onPause(aContext, aJsonMap);
        }
    }

    public void onSceneStart(Context aContext, String aSceneName) {
        if (aContext != null) {
            mBIHandler2.onSceneStart(aContext, aSceneName);
        }
    }

    public void onSceneEnd(Context aContext, String aSceneName) {
        if (aContext != null) {
            mBIHandler2.onSceneEnd(aContext, aSceneName);
        }
    }

    public void onSceneEnd(Context aContext, String aSceneName, HashMap<String, String> aJsonMap) {
        if (aContext != null) {
            mBIHandler2.onSceneEnd(aContext, aSceneName, aJsonMap);
        }
    }

    public void onError(String aActivityName, int aType, String aName, HashMap<String, String> aExtraJson) {
        mBIHandler2.onError(aActivityName, aType, aName, aExtraJson);
    }

    public void onError(String aActivityName, int aType, Throwable aThr, HashMap<String, String> aExtraJson) {
        mBIHandler2.onError(aActivityName, aType, aThr, aExtraJson);
    }

    /**
     * Builds an error report from plain strings. For example, onError(null, "pay", "E1",
     * "timeout") reaches the handler as onError("null_context", 100, "", {module=pay,
     * error_code=E1, error_info=timeout}).
     */
    public void onError(String aActivityName, String aModule, String aErrCode, String aErrMsg) {
        HashMap<String, String> data = new HashMap<String, String>();

        // Null module, code or message values become null map entries, since HashMap accepts null
        // values.
        data.put("module", aModule);
        data.put("error_code", aErrCode);
        data.put("error_info", aErrMsg);

        // TextUtils.isEmpty is true for both null and "", so either becomes "null_context". The
        // empty third argument is a String, so this call resolves to the name-based onError rather
        // than the Throwable one.
        onError(TextUtils.isEmpty(aActivityName) ? "null_context" : aActivityName, 100,
                "", data);
    }

    public void onEvent(String aActivityName, String aModule) {
        mBIHandler2.onEvent(aActivityName, aModule);
    }

    public void onEvent(String aActivityName, String aModule, long aLabel) {
        mBIHandler2.onEvent(aActivityName, aModule, aLabel);
    }

    public void onEvent(String aActivityName, String aModule, long aLabel, long aDuration) {
        mBIHandler2.onEvent(aActivityName, aModule, aLabel, aDuration);
    }

    public void onEvent(String aActivityName, String aModule, Long aLabel, Long aDuration,
                        HashMap<String, String> aJSONObject) {
        mBIHandler2.onEvent(aActivityName, aModule, aLabel, aDuration, aJSONObject);
    }

    public void onEvent(String aActivityName, String aModule, HashMap<String, String> aJSONObject) {
        mBIHandler2.onEvent(aActivityName, aModule, aJSONObject);
    }

    public void onEvent(String aActivityName, String aModule, JSONObject aJSONObject) {
        mBIHandler2.onEvent(aActivityName, aModule, aJSONObject);
    }

    public void onEvent(String aActivityName, String aEventType, String aModule, String aPage, String aElement,
                        String aItem, HashMap<String, String> aJsonMap) {
        mBIHandler2.onEvent(aActivityName, aEventType, aModule, aPage, aElement, aItem, aJsonMap);
    }

    public void onEvent(Context aContext, String aModule) {
        if (aContext != null) {
            mBIHandler2.onEvent(aContext, aModule);
        }
    }

    public void onEvent(Context aContext, String aModule, long aLabel) {
        if (aContext != null) {
            mBIHandler2.onEvent(aContext, aModule, aLabel);
        }
    }

    public void onEvent(Context aContext, String aModule, long aLabel, long aDuration) {
        if (aContext != null) {
            mBIHandler2.onEvent(aContext, aModule, aLabel, aDuration);
        }
    }

    public void onEvent(Context aContext, String aModule, Long aLabel, Long aDuration, HashMap<String, String> extData) {
        if (aContext != null) {
            mBIHandler2.onEvent(aContext, aModule, aLabel, aDuration, extData);
        }
    }

    public void onEvent(Context aContext, String aModule, HashMap<String, String> aJSONObject) {
        if (aContext != null) {
            mBIHandler2.onEvent(aContext, aModule, aJSONObject);
        }
    }

    public void onEvent(Context aContext, String aModule, JSONObject aJSONObject) {
        if (aContext != null) {
            mBIHandler2.onEvent(aContext, aModule, aJSONObject);
        }
    }

    /**
     * Maps positional keys onto the seven-argument String-name event, using the Context's runtime
     * class name as the activity name. For example, onEvent(ctx, map, "click", "home") sends
     * eventType "click", module "home", and null page, element and item.
     */
    @Deprecated
    public void onEvent(Context aContext, HashMap<String, String> aJSONObject, String... aKey) {
        if (aContext != null) {
            String eventType = null;
            String module = null;
            String page = null;
            String element = null;
            String item = null;

            // aKey is null only when a caller passes a null array explicitly. With no keys it is
            // an empty array and all five fields stay null; keys past the fifth are ignored.
            if (aKey != null) {
                if (aKey.length > 0) {
                    eventType = aKey[0];
                }

                if (aKey.length > 1) {
                    module = aKey[1];
                }

                if (aKey.length > 2) {
                    page = aKey[2];
                }

                if (aKey.length > 3) {
                    element = aKey[3];
                }

                if (aKey.length > 4) {
                    item = aKey[4];
                }
            }

            // getClass().getName() yields the fully qualified name of the Context's concrete
            // class, not a short one.
            mBIHandler2.onEvent(aContext.getClass().getName(), eventType, module, page, element, item, aJSONObject);
        }
    }

    /**
     * Unlike the other Context forms, both crash log methods forward even when the Context is
     * null, leaving that case to the handler.
     */
    public void onCrashLog(Context aContext) {
        mBIHandler2.onCrashLog(aContext);
    }

    public void onCrashLog(Context aContext, String aFileLog) {
        mBIHandler2.onCrashLog(aContext, aFileLog);
    }

    public void onSocialShareEvent(String aActivityName, String aToken) {
        mBIHandler2.onSocialShareEvent(aActivityName, aToken);
    }

    public void onSocialShareEvent(String aActivityName, String aToken, String aOuterId) {
        mBIHandler2.onSocialShareEvent(aActivityName, aToken, aOuterId);
    }

    public void onSocialShareEvent(String aActivityName, String aToken, String aOuterId, HashMap<String, String>
            aJsonMap) {
        mBIHandler2.onSocialShareEvent(aActivityName, aToken, aOuterId, aJsonMap);
    }

    public void onSocialShareEvent(Context aContext, String aToken) {
        if (aContext != null) {
            mBIHandler2.onSocialShareEvent(aContext, aToken);
        }
    }

    public void onSocialShareEvent(Context aContext, String aToken, String aOuterId) {
        if (aContext != null) {
            mBIHandler2.onSocialShareEvent(aContext, aToken, aOuterId);
        }
    }

    public void onSocialShareEvent(Context aContext, String aToken, String aOuterId, HashMap<String,
            String> aJsonMap) {
        if (aContext != null) {
            mBIHandler2.onSocialShareEvent(aContext, aToken, aOuterId, aJsonMap);
        }
    }
}
