/*
 * Holds the fields shared by every report, which are set one by one and read only by toString. For
 * each key, toString picks the CKey alias or the full name according to the inherited alias flag.
 */
package com.quavivik.bisdk.model.reporter;

import com.quavivik.bisdk.model.AliasUseable;
import com.quavivik.bisdk.model.keys.CKey;

import org.json.JSONObject;

/**
 * 每条上报数据共有的字段（应用、设备、网络、用户、时间）。
 * toString 只给出 JSON 成员、不带花括号，由各上报数据拼进自己的对象里。
 */
public class CommonInfo extends AliasUseable {

    private String appkey;
    private String osVersion;
    private String deviceId;
    private String resolution;
    private String deviceName;
    private String appVersion;
    private String network;
    private String userId;
    private String time;
    private String mccmnc;
    private String channel;
    private long timestamp;

    @Override
    public String toString() {
        // The order of this table fixes the order of members in the output. The timestamp is
        // turned into text here so that every value can be cast to String below.
        Object[][] members = {
                {CKey.APPKEY, appkey}, {CKey.OS_VERSION, osVersion}, {CKey.DEVICE_ID, deviceId},
                {CKey.RESOLUTION, resolution}, {CKey.DEVICE_NAME, deviceName}, {CKey.APP_VERSION, appVersion},
                {CKey.NETWORK, network}, {CKey.USER_ID, userId}, {CKey.TIME, time}, {CKey.MCCMNC, mccmnc},
                {CKey.CHANNEL, channel}, {CKey.TIMESTAMP, String.valueOf(timestamp)}};
        StringBuilder builder = new StringBuilder();
        for (Object[] member : members) {
            CKey key = (CKey) member[0];
            // The separator goes before every member except the first, so two members give
            // "k1":"v1", "k2":"v2" with no trailing comma.
            if (builder.length() > 0) {
                builder.append(", ");
            }
            // JSONObject.quote escapes quotes and control characters. A null field is written as
            // an empty string, and a timestamp that was never set is written as "0".
            builder.append(JSONObject.quote(isUsedAlais() ? key.getAlias() : key.getName()))
                    .append(":")
                    .append(JSONObject.quote(member[1] == null ? "" : (String) member[1]));
        }
        return builder.toString();
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setMccmnc(String mccmnc) {
        this.mccmnc = mccmnc;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
