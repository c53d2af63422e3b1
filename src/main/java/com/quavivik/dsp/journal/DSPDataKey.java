/*
 * Collects the string keys for DSP journal data fields as public static final constants, with no
 * instances and no logic. Most keys are short codes of two or three characters, while
 * KEY_EXT_STATUS, KEY_EXT_TYPE and KEY_LOG use plain words. KEY_EXT_STATUS and KEY_EXT_TYPE come
 * with VALUE_ constants that hold plain-word values. Changing a value changes the field name the
 * data travels under, so every reader of these fields must use the same strings.
 */
package com.quavivik.dsp.journal;

/*
 * DSP数据字段
 */
public class DSPDataKey {

	/**
	 * 任务ID
	 */
	public static final String KEY_CAID = "d0";
	/**
	 * 计划ID
	 */
	public static final String KEY_SID = "b2";

	/**
	 * 样式ID
	 */
	public static final String KEY_STID = "d1";

	/**
	 * 是否为默认样式
	 */
	public static final String KEY_IS_DEFAULT = "d3";

	/**
	 * 创意ID
	 */
	public static final String KEY_CID = "d2";

	/**
	 * 广告位类型
	 */
	public static final String KEY_ATYPE = "d4";

	/**
	 * 请求成本
	 */
	public static final String KEY_COST = "dq";

	/**
	 * Key for the resource id; like its neighbours it is a short code, and it must match the field
	 * name the receiving side expects.
	 */
	public static final String KEY_RESOURCE_ID = "d10";

	/**
	 * DID
	 */
	public static final String KEY_DID = "b1";

	/**
	 * HJID
	 */
	public static final String KEY_HJID = "b4";

	/**
	 * REQID
	 */
	public static final String KEY_REQID = "b3";

	/**
	 * 经度
	 */
	public static final String KEY_LONGITUDE = "bo";

	/**
	 * 纬度
	 */
	public static final String KEY_LATITUDE = "bp";

	/**
	 * 渠道号
	 */
	public static final String KEY_CHANNEL = "bq";

	/**
	 * App名称
	 */
	public static final String KEY_APPKEY = "bf";

	/**
	 * 系统版本号
	 */
	public static final String KEY_OS_VERSION = "br";

	/**
	 * 平台（Android/Ios）
	 */
	public static final String KEY_PLATFORM = "bs";

	/**
	 * APP版本号
	 */
	public static final String KEY_APP_VERSION = "bn";

	/**
	 * 时间戳
	 */
	public static final String KEY_TIMESTAMP = "bt";

	/**
	 * 运营商（CMCC/3/4等）
	 */
	public static final String KEY_CARRIER = "bj";

	/**
	 * IMEI
	 */
	public static final String KEY_IMEI = "bm";

	/**
	 * 当前时间
	 */
	public static final String KEY_DATETIME = "bv";

	/**
	 * 分辨率（widthxheight）
	 */
	public static final String KEY_RESOLUTION = "be";

	/**
	 * SDK版本
	 */
	public static final String KEY_SDK_VERSION = "f7";

	/**
	 * UA
	 */
	public static final String KEY_USER_AGENT = "bu";

	/**
	 * WIFI MAC
	 */
	public static final String KEY_WIFI_MAC = "bl";

	/**
	 * 手机品牌
	 */
	public static final String KEY_BRAND = "bg";

	/**
	 * 手机型号
	 */
	public static final String KEY_MODEL = "bh";

	/**
	 * 网络状态
	 */
	public static final String KEY_NETWORK = "bi";

	/**
	 * 事件ID
	 */
	public static final String KEY_EVENT_ID = "f1";

	/**
	 * activity
	 */
	public static final String KEY_ACTIVITY = "f0";

	/**
	 * 尺寸
	 */
	public static final String KEY_SIZE = "f2";

	/**
	 * 事件扩展JSON
	 */
	public static final String KEY_EXTJSON = "f4";

	/**
	 * 状态
	 */
	public final static String KEY_EXT_STATUS  = "status";
	
	/**
	 * 达到displayTime
	 */
	public final static String VALUE_EXT_STATUS_TIMEOUT = "timeout";
	
	/**
	 * 类型
	 */
	public final static String KEY_EXT_TYPE = "type";
	
	/**
	 * 课内接口请求展现
	 */
	public final static String VALUE_EXT_TYPE_REQUEST = "request";
	
	/**
	 * 课内接口响应展现
	 */
	public final static String VALUE_EXT_TYPE_RESPONSE = "response";	
	
	/**
	 * 策略ID
	 */
	public static final String KEY_STRATEGY_ID = "d1";
	
	/**
	 * 广告内容类型 图片/文字 etc
	 */
	public static final String KEY_CONTENT_TYPE = "g1";
	
	/**
	 * 广告内容ID
	 */
	public static final String KEY_CONTENT_ID = "g2";
	
	/**
	 * Key for the order field; like its neighbours it is a short code, and it must match the field
	 * name the receiving side expects.
	 */
	public static final String KEY_ORDER = "g3";
	
	/**
	 * 广告模板ID
	 */
	public static final String KEY_TEMPLATE_ID = "g4";
	
	/**
	 * 计费策略类型
	 */
	public static final String KEY_STRATEGY_TYPE = "dz";
	
	
	
	/**
	 * android sdk 采用log key接收
	 */
	public static final String KEY_LOG = "log";
}
