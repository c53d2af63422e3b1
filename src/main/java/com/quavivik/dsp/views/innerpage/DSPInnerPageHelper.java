/*
 * Keeps caller options in a process-wide map under generated keys, so the launching code can reach
 * DSPInnerPageActivity while its intent carries only the key. generateOptionKey adds an entry, and
 * the activity removes it in onDestroy.
 */
package com.quavivik.dsp.views.innerpage;

import com.quavivik.common.util.SecurityUtils;

import java.util.HashMap;

public class DSPInnerPageHelper {

    private static volatile DSPInnerPageHelper sInstance = null;
    private HashMap<String, DSPInnerPageOptions> mOptionsHashMap = new HashMap<>();

    private DSPInnerPageHelper() {

    }

    public static DSPInnerPageHelper getInstance() {
        if (sInstance == null) {
            synchronized (DSPInnerPageHelper.class) {
                if (sInstance == null) {
                    sInstance = new DSPInnerPageHelper();
                }
            }
        }
        return sInstance;
    }

    public void putOptions(String optionKey, DSPInnerPageOptions options) {
        if (mOptionsHashMap == null) {
            mOptionsHashMap = new HashMap<>();
        }
        mOptionsHashMap.put(optionKey, options);
    }

    public DSPInnerPageOptions getOptions(String optionKey) {
        // Returns null for an unknown key; fresh defaults are returned only if the map itself is
        // null.
        return mOptionsHashMap == null ? new DSPInnerPageOptions() : mOptionsHashMap.get(optionKey);
    }

    public void removeOptions(String optionKey) {
        if (mOptionsHashMap != null) {
            mOptionsHashMap.remove(optionKey);
        }
    }

    public static String generateOptionKey(DSPInnerPageOptions options) {
        // The key hashes the current millisecond time joined with the options' hashCode as text;
        // for example, time 1000 and hash 42 give "100042".
        String optionKey = SecurityUtils.MD5.get32MD5String(String.valueOf(System.currentTimeMillis()) + options.hashCode());
        DSPInnerPageHelper.getInstance().putOptions(optionKey, options);
        return optionKey;
    }

}
