/*
 * Gson model of the request body SpreadThread posts when asking for ads: a fixed action string
 * plus a SubData. SubData carries package name, app info, platform, advert type and the last
 * update time stamp. Platform and advert type have no setters here, so requests carry their
 * defaults; SpreadThread fills in the other three.
 */
package com.hj.function.spread;

import com.google.gson.annotations.SerializedName;

public class SpreadSubmitData {

    public static final int PLATFORM_ANDROID = 1;
    public static final int PLATFORM_IOS = 2;
    /**
     * Values for SubData.advert_type, which defaults to ADVERT_TYPE_AD_INSERT.
     */
    public static final int ADVERT_TYPE_AD_WALL_BINNER = 1;
    public static final int ADVERT_TYPE_AD_WALL = 2;
    public static final int ADVERT_TYPE_AD_BOTTOM_BANNER = 3;
    public static final int ADVERT_TYPE_AD_INSERT = 4;


    @SerializedName("action")
    private String action = "appadvert"; // |字符串 默认为appadvert
    @SerializedName("data")
    private SubData data = new SubData();// |JSON对象

    public String getAction() {
        return action;
    }

    public SubData getData() {
        return data;
    }

    public void setData(SubData data) {
        this.data = data;
    }

    public class SubData {
        @SerializedName("package_name")
        private String package_name ;// |Android的应用包名
        @SerializedName("app_info")
        private String app_info ;// |应用相关信息
        @SerializedName("platform")
        private int platform = PLATFORM_ANDROID; // |应用平台(1--Android、2---IOS)
        @SerializedName("advert_type")
        private int advert_type = ADVERT_TYPE_AD_INSERT; // |广告类型
        /**
         * SpreadThread fills it from the stored last update time, which came from a previous
         * reply's ad_lastupdate.
         */
        @SerializedName("time_stamp")
        private String time_stamp ;// |上次广告更新时间

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_info() {
            return app_info;
        }

        public void setApp_info(String app_info) {
            this.app_info = app_info;
        }

        public int getPlatform() {
            return platform;
        }

        public int getAdvert_type() {
            return advert_type;
        }

        public String getTime_stamp() {
            return time_stamp;
        }

        public void setTime_stamp(String time_stamp) {
            this.time_stamp = time_stamp;
        }
    }

}
