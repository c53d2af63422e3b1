/*
 * Builds a string map describing the app and one resource update package, then reports it through
 * BIIntruder as an event whose name is the type argument.
 */
package com.quavivik.doraemon.util;

import android.content.Context;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.doraemon.R;
import com.quavivik.doraemon.model.HJResourceUpdateModel;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;

import java.util.HashMap;

public class BIUtil
{
    /**
     * Context and model are used without checks, so both must be non-null; every value is sent as
     * a string.
     */
    public static void upload(Context context, String type, HJResourceUpdateModel hjResourceUpdateModel)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("app_name", context.getString(R.string.app_name));
        map.put("app_version", DeviceUtils.getVersionCode(context) + "." + DeviceUtils.getVersionCode(context));
        map.put("app_channel", RunTimeManager.instance().getChannel());

        map.put("package_name", hjResourceUpdateModel.getName());
        map.put("package_version", hjResourceUpdateModel.getVersion());

        // The boolean force flag is encoded as "1" or "0" because the map holds only strings.
        map.put("is_force", hjResourceUpdateModel.isForce() ? "1" : "0");

        BIIntruder.instance().onEvent(context, type, map);

    }
}
