/*
 * Process-wide static settings for the update UI: the dialog and loading-dialog layout configs, a
 * renderer for the version text, and background drawable ids for the positive and negative
 * buttons. Each config or set call overwrites the previous value, so the last write wins, and each
 * getter returns whatever is stored at that moment.
 */
package com.quavivik.framework.automaticupdate;

public class HJCheckUpdateConfig {

    /**
     * These references stay null until their config or set method is called, so reading them
     * before configuration gives null.
     */
    private static DialogLayoutConfig sDialogLayoutConfig;
    private static LoadingDialogLayoutConfig sLoadingDialogLayoutConfig;
    private static VersionInfoRender sVersionInfoRender;

    /**
     * Unset ids read as 0, the Java default for static int fields.
     */
    private static int sNegativeButtonBackgroundResId, sPositiveButtonBackgroundResId;


    public static void configLoadingDialogLayout(LoadingDialogLayoutConfig config){
        sLoadingDialogLayoutConfig = config;
    }

    public static void configDialogLayout(DialogLayoutConfig config){
        sDialogLayoutConfig = config;
    }

    public static void setVersionInfoRender(VersionInfoRender render){
        sVersionInfoRender = render;
    }

    public static VersionInfoRender getVersionInfoRender(){
        return sVersionInfoRender;
    }

    public static DialogLayoutConfig getDialogLayoutConfig(){
        return sDialogLayoutConfig;
    }

    public static LoadingDialogLayoutConfig getLoadingDialogLayoutConfig(){
        return sLoadingDialogLayoutConfig;
    }

    public static void configPositiveButtonBackgroundResId(int backgroundResId) {
        sPositiveButtonBackgroundResId = backgroundResId;
    }

    public static void configNegativeButtonBackgroundResId(int backgroundResId){
        sNegativeButtonBackgroundResId = backgroundResId;
    }

    public static int getNegativeButtonBackgroundResId(){
        return sNegativeButtonBackgroundResId;
    }

    public static int getPositiveButtonBackgroundResId() {
        return sPositiveButtonBackgroundResId;
    }
}
