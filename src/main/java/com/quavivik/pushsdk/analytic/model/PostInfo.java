/*
 * Immutable record of one analytics event plus the device and app details sent with it. The
 * Builder takes the event fields in its constructor. setDefault() then uses the stored Context and
 * utility classes to fill the device and app fields, and sets fixed eventType, label and acc
 * values. build() copies every Builder field except the Context into a new PostInfo. Fields never
 * set stay null or 0, and PostInfoConvertor reads the getters to produce the upload JSON.
 */
package com.quavivik.pushsdk.analytic.model;

import android.content.Context;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.pushsdk.utils.AndroidUtils;

public class PostInfo {
    private final String appkey;
    private final String osVersion;
    private final String deviceId;
    private final String resolution;
    private final String deviceName;
    private final String appVersion;
    private final String network;
    private final String userId;
    private final String time;
    private final String mccmnc;
    private final String channel;
    private final long timestamp;
    private final int eventType;
    private final int eventId;
    private final String eventJson;
    private final String label;
    private final String activity;
    private final int acc;

    /**
     * Field-by-field copy taken at build time, so later Builder changes do not affect an instance
     * already built.
     */
    private PostInfo(Builder builder) {
        appkey = builder.appkey;
        osVersion = builder.osVersion;
        deviceId = builder.deviceId;
        resolution = builder.resolution;
        deviceName = builder.deviceName;
        appVersion = builder.appVersion;
        network = builder.network;
        userId = builder.userId;
        time = builder.time;
        mccmnc = builder.mccmnc;
        channel = builder.channel;
        timestamp = builder.timestamp;
        eventType = builder.eventType;
        eventId = builder.eventId;
        eventJson = builder.eventJson;
        label = builder.label;
        activity = builder.activity;
        acc = builder.acc;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getResolution() {
        return resolution;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getNetwork() {
        return network;
    }

    public String getUserId() {
        return userId;
    }

    public String getTime() {
        return time;
    }

    public String getMccmnc() {
        return mccmnc;
    }

    public String getChannel() {
        return channel;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getEventType() {
        return eventType;
    }

    public int getEventId() {
        return eventId;
    }

    public String getEventJson() {
        return eventJson;
    }

    public String getLabel() {
        return label;
    }

    public String getActivity() {
        return activity;
    }

    public int getAcc() {
        return acc;
    }

    /**
     * Mutable collector. Its Context is used only by setDefault() and is not carried into
     * PostInfo.
     */
    public static class Builder {
        private Context context;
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
        private int eventType;
        private int eventId;
        private String eventJson;
        /**
         * label and activity start as empty strings, but the constructor replaces activity with
         * its argument, so a null argument gives a null activity.
         */
        private String label = "";
        private String activity = "";
        private int acc;

        /**
         * Takes parameters in the order eventId, userid, activity, eventJson, time, timestamp.
         * AnalyticsReportHelper passes the AnalyticType id as eventId and the createExtJson result
         * as eventJson.
         */
        public Builder(Context context, int eventId, String userid, String activity, String eventJson, String time,
                long timestamp) {
            this.context = context;
            this.userId = userid;
            this.eventId = eventId;
            this.eventJson = eventJson;
            this.time = time;
            this.timestamp = timestamp;
            this.activity = activity;
        }

        /**
         * Overwrites every device and app field each time it runs, and also resets eventType to
         * 6000, label to "" and acc to 0. A setLabel, setEventType or setAcc call made before it
         * is lost, so custom values must be set afterwards. It returns void, so it cannot sit
         * inside a setter chain. activity, userId, time, timestamp, eventId and eventJson are left
         * untouched.
         */
        public void setDefault() {
            setAppKey(AndroidUtils.getAppKey(context));
            setChannel(AndroidUtils.getChannelId(context));
            setOsVersion(DeviceUtils.getOSVersion());
            setDeviceId(DeviceUtils.getDeviceID(context));
            setResolution(AndroidUtils.getDeviceResolution(context));
            setDevicename(DeviceUtils.getDeviceName());
            setAppVersion(AndroidUtils.getAppVersion(context));
            setNetwork(AndroidUtils.getNetwork(context));
            setMccMnc(DeviceUtils.getMCCMNC(context));
            setEventType(6000);
            setLabel("");
            setAcc(0);
        }

        /**
         * Each setter returns this so calls can be chained, for example
         * builder.setLabel("x").setAcc(1).build().
         */
        public Builder setAppKey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setResolution(String resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder setDevicename(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setNetwork(String network) {
            this.network = network;
            return this;
        }

        public Builder setMccMnc(String mccmnc) {
            this.mccmnc = mccmnc;
            return this;
        }

        public Builder setEventType(int eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setActivity(String activity) {
            this.activity = activity;
            return this;
        }

        public Builder setAcc(int acc) {
            this.acc = acc;
            return this;
        }

        /**
         * Can be called more than once; each call snapshots the current Builder state into a
         * separate PostInfo.
         */
        public PostInfo build() {
            return new PostInfo(this);
        }
    }
}
