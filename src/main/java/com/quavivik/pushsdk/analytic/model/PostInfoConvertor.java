/*
 * Turns a PostInfo into the upload JSON under short fixed keys, and can optionally encrypt that
 * JSON into a string.
 */
package com.quavivik.pushsdk.analytic.model;

import android.util.Log;

import com.quavivik.pushsdk.utils.AnalyticsCrypto;

import org.json.JSONException;
import org.json.JSONObject;

public class PostInfoConvertor {

    /**
     * Keys c0 to cb hold the device and app fields, with the timestamp stored as a number under
     * cb. Keys a1 to a6 hold the event fields; for example, after setDefault, eventType appears as
     * "a1":6000.
     */
    public static JSONObject convert(PostInfo info) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("c0", info.getAppkey());
        data.put("c1", info.getOsVersion());
        data.put("c2", info.getDeviceId());
        data.put("c3", info.getResolution());
        data.put("c4", info.getDeviceName());
        data.put("c5", info.getAppVersion());
        data.put("c6", info.getNetwork());
        data.put("c7", info.getUserId());
        data.put("c8", info.getTime());
        data.put("c9", info.getMccmnc());
        data.put("ca", info.getChannel());
        data.put("cb", info.getTimestamp());
        data.put("a1", info.getEventType());
        data.put("a2", info.getEventId());
        data.put("a3", info.getEventJson());
        data.put("a4", info.getLabel());
        data.put("a5", info.getActivity());
        data.put("a6", info.getAcc());

        return data;
    }

    /**
     * Returns "" if building the JSON throws. If encryption is requested and throws, the plain
     * JSON assigned just before is returned, so the result alone does not show whether it was
     * encrypted. Report passes false, so the uploaded body is plain JSON.
     */
    public static String convert(PostInfo info, boolean encrpt) {
        String unEncrpt = "";

        try {
            unEncrpt = convert(info).toString();
            Log.e("Tag", "length: " + unEncrpt.length());
            if (encrpt) {
                unEncrpt = AnalyticsCrypto.encrypt("com.quavivik.pushsdk", unEncrpt);
                Log.e("Tag encrpt", unEncrpt);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return unEncrpt;
    }
}
