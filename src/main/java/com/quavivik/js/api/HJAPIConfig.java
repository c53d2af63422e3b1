package com.quavivik.js.api;

import java.util.HashMap;

/**
 * HJAPI对应关系表
 */
public class HJAPIConfig {


    /**
     * Keyed by tag. Registering the same tag again replaces the earlier entry.
     */
    private static HashMap<String, HJAPI> sHJAPIHashMap = new HashMap<>();


    /**
     * 注册HJAPI
     *
     * @param tag        别名
     * @param alphaUrl   alphaUrl
     * @param betaUrl    betaUrl
     * @param releaseUrl releaseUrl
     */
    public static void registerAPI(String tag, String alphaUrl, String betaUrl, String releaseUrl) {
        if (sHJAPIHashMap != null) {
            sHJAPIHashMap.put(tag, new HJAPI(tag, alphaUrl, betaUrl, releaseUrl));
        }
    }

    /**
     * 根据tag获取API
     *
     * @param tag 别名
     * @return api object
     */
    public static HJAPI getAPI(String tag) {
        // Returns null for an unregistered tag. NetworkAPI then uses the tag itself as the base
        // URL.
        return sHJAPIHashMap != null ? sHJAPIHashMap.get(tag) : null;
    }


}
