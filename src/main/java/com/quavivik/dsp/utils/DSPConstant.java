/*
 * Shared constants for the ad SDK: JSON and request parameter keys, splash origins, click action
 * types matched in DSPUtils.doDSPAction, preference key prefixes, size units and layout indices.
 * Every member is a static final set at class load. LOCALE_PATH is the one computed value. It
 * calls the storage helper with RunTimeManager's application context when the class is first used,
 * so that context must already exist by then.
 */
package com.quavivik.dsp.utils;

import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.framework.app.RunTimeManager;

/**
 * <p/>
 * 项目常量
 */
public class DSPConstant {

    /* -------- json value fields -------- */
    // generic fields
    public static final String KEY_FROM = "from";

    public static final String KEY_IS_CACHE_DATA = "cache";
    /* -------- constant fields -------- */
    public static final int TIMEOUT = 2000;
    /**
     * 开屏图广告启动方式(启动时)
     */
    public static final String SPLASH_FROM_LAUNCH = "launch";
    /**
     * 开屏图广告启动方式(应用再自后台启动时)
     */
    public static final String SPLASH_FROM_BACKGROUND = "background";
    /**
     * 动作方式打开网页
     */
    public static final int ACTION_TYPE_WEB = 1;
    /**
     * 动作方式无操作
     */
    public static final int ACTION_TYPE_NONE = 2;

    /**
     * A download action expects its target URL to hold a package name and a download address
     * separated by a bar.
     */
    public static final int ACTION_TYPE_DOWNLOAD = 3;

    /**
     * A scheme action has its target URL opened with an ACTION_VIEW intent.
     */
    public static final int ACTION_TYPE_SCHEME = 4;

    public static final int CACHE_TIMEOUT = 86400000; // 24*60*60*1000

    /**
     * Always ends in /dsp/, so DSPUtils.addDownloadTask appends the file name taken from the URL
     * directly.
     */
    public static final String LOCALE_PATH = HJStorageHelper.getExternalAppCachePath(RunTimeManager.instance().getApplicationContext()) + "/dsp/";

    public static final String PROJECT_DSP = "project_dsp";

    /**
     * These prefixes are joined with the ad slot id to form preference keys, e.g. request plus 42
     * gives request42. DSPUtils builds keys this way from request, merge_template and merge_time.
     */
    public static final String PREFERENCES_PREFIX_REQUEST = "request";

    public static final String PREFERENCES_PREFIX_UPDATE = "update";

    public static final String PREFERENCES_PREFIX_TEMPLATE = "merge_template";

    public static final String PREFERENCES_PREFIX_TIME = "merge_time";
    public static final String PREFERENCES_PREFIX_BULB_IMAGE_URL = "bulb_image_url";

    public static final String PREFERENCES_PREFIX_DYNAMIC_TEMPLATE_ALL_API = "dynamic_template_all";
    public static final String PREFERENCES_PREFIX_DYNAMIC_TEMPLATE_ALL_API_TIME = "dynamic_template_all_api_time";


    /**
     * Parameter names for default-ad requests, written as plain words unlike the short keys that
     * follow.
     */
    public static final String PARAM_DEFAULTAD_PLATFROM = "platform";
    public static final String PARAM_DEFAULTAD_RESOLUTION = "resolution";
    public static final String PARAM_DEFAULTAD_SID = "sId";

    public static final String PARAM_APPKEY = "bf"; // appKey
    public static final String PARAM_DID = "b1"; // 设备id
    public static final String PARAM_SID = "b2"; // 广告id
    public static final String PARAM_REQID = "b3"; // 请求id
    public static final String PARAM_HJID = "b4"; // 用户id
    public static final String PARAM_BRAND = "bg"; // 手机品牌
    public static final String PARAM_MODEL = "bh"; // 手机型号
    public static final String PARAM_NETWORK = "bi"; // 网络
    public static final String PARAM_CARRIER = "bj"; // 互联网运营商
    public static final String PARAM_MAC = "bl"; // mac地址
    public static final String PARAM_IMEI = "bm"; // IMEI
    public static final String PARAM_VERSION = "bn"; // 版本号
    public static final String PARAM_LONGITUDE = "bo"; // 经度
    public static final String PARAM_LATITUDE = "bp"; // 纬度
    public static final String PARAM_CHANNEL = "bq"; // 用户渠道号
    public static final String PARAM_OS = "br"; // 系统版本
    public static final String PARAM_PLATFORM = "bs"; // 平台
    public static final String PARAM_TIMESTAMP = "bt"; //时间戳

    public static final String PARAM_SIZE = "bw";
    public static final String PARAM_RESOLUTION = "be";
    public static final String PARAM_MEDIA_TAG = "bx"; // 媒体标签


    public static final int LAYOUT_WIDTH_INDEX = 0; // 宽度长度为数组长度的0
    public static final int LAYOUT_HEIGHT_INDEX = 1; // 高度长度为数组长度的1

    public static final int SPLASH_TYPE_CENTER = 1; // 中图广告
    public static final int SPLASH_TYPE_FULL = 2; // 全图广告

    /**
     * Size suffixes matched by DSPUtils.handleSize2Px. The dip and dp suffixes are converted the
     * same way.
     */
    public static final String UNIT_SP = "sp";
    public static final String UNIT_DP = "dp";
    public static final String UNIT_DIP = "dip";
    public static final String UNIT_PX = "px";

    public static final String SLASH = "/";
}
