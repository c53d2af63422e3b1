/*
 * Builds the preference key that records whether the bind-install prompt was shown, tied to the
 * app version.
 */
package com.quavivik.dsp.views.bindinstall;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.DeviceUtils;

public class BindInstallManager {
    public static final String SP_BINDINSTALL_ALREADY_SHOW = "bindinstall_show";

    public static void init(Context context, String adsId) {
        // 获取 是否 已经展示过绑定安装弹框
        PreferenceHelper.instance(context).getBoolean(getHasShowSpFlag(context), false);
    }

    public static String getHasShowSpFlag(Context context) {
        String id = BindInstallManager.class.getPackage().getName();
        String appVersion = DeviceUtils.getVersionName(context);
        String appVersionCode = String.valueOf(DeviceUtils.getVersionCode(context));
        // With version name V and version code N this yields
        // com.quavivik.dsp.views.bindinstall_V_N_bindinstall_show, so each new app version reads a
        // fresh flag.
        return id + "_" + appVersion + "_" + appVersionCode + "_" + SP_BINDINSTALL_ALREADY_SHOW;
    }
}
