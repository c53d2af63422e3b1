/*
 * Shared keys and codes for the analytics SDK: preference keys read and written through
 * SharedDatabase, integer action codes that select counter handling in ReportInfoCreator, and key
 * names for the extra JSON attached to reports.
 */
package com.quavivik.bisdk.analytics.constant;

public interface SdkConstants {

	String NULL_CONTEXT = "null_context";
	/**
	 * 数据统计AppKey
	 */
	public final static String META_APPKEY = "ANS_APPKEY";
	/**
	 * 渠道号
	 */	
	public final static String META_CHANNEL_ID = "ANS_CHANNEL";
	/**
	 * BISDK内部版本号
	 */
	String BISDK_VERSION = "bisdk_version";
	
	/**
	 * Sent in every extra JSON under the bisdk_version key.
	 */
	String SDK_VERSION = "3.1.3";
	/**
	 * SharedPreference文件名称
	 */
	String PREFERENCE_NAME = "analytics";
	/**
	 * 登录类型
	 */
	String PREFERENCE_KEY_LOGIN_TYPE = "login_type";
	/**
	 * 数据日志类型标示符
	 */
	String PREFERENCE_KEY_LOGCONFIG = "analytics_logconfig";
	/**
	 * 区分数据上传的网络
	 */
	String PREFERENCE_KEY_ONLY_WIFI = "only_wifi";

	/**
	 * These codes are the switch cases in ReportInfoCreator.createExtraJson; only client data,
	 * event and scene end get sequence counters there.
	 */
	int ACTION_START_UP = 0;
	int ACTION_SCENE_BEGIN = 1;
	int ACTION_SCENE_END = 2;
	int ACTION_EVENT = 3;
	int ACTION_ERROR = 4;
	/**启动崩溃日志上传**/
	int ACTION_CRASH = 5;
	int ACTION_ONLINE_CONFIG = 6;
	int ACTION_CLIENT_DATA = 7;
	/**数据分批上传**/
	int ACTION_BATCH_UPLOAD = 8;
	/**标签上传**/
	int ACTION_TAG = 9;
	int ACTION_APPUPDATE = 10;
	/**日志配置上传**/
	int ACTION_LOG_CONFIG = 11;
	/**老数据上传动作**/
	int ACTION_OLDDATA_UPLOAD = 12;


	//扩展字段严格统计定义
	String RX_BYTE = "rx_byte";
	String TX_BYTE = "tx_byte";
	String ANDROID_ID = "android_id";
	String PREFERENCE_KEY_USER_ID = "user_id";
	String IMEI = "imei";
	String WIFI_MAC = "wifi_mac";
	String UUID = "uuid";
	String SERIAL_NUM = "serial_num";
	String SERIAL = "serial";
	/**
	 * 上次修改sessionid的时间戳
	 */
	public static final String PREFERENCE_KEY_SESSION_START_TIMESTAMP = "session_start_timestamp";
	/**
	 * Read by SessionIdCreator as the session lifetime in milliseconds, defaulting to 30000 when
	 * unset.
	 */
	public static final String PREFERENCE_KEY_SESSION_MAX_LIFE_TIME = "session_max_life_time";

	/**
	 * Caches the device id, so PersistentDataCreator computes one only while this entry is empty.
	 */
	public static final String PREFERENCE_COMMON_DEVICE_ID = "common_device_id";
	/**
	 * Sequence counters stored after each increment in createExtraJson; the globe counter rises
	 * for all three counted action types.
	 */
	public static final String PREFERENCE_EVENT_ANALYTICS_TIMES = "event_analytics_times";
	public static final String PREFERENCE_ERROR_ANALYTICS_TIMES = "error_analytics_times";
	public static final String PREFERENCE_CLIENT_ANALYTICS_TIMES = "client_analytics_times";
	public static final String PREFERENCE_SESSION_ANALYTICS_TIMES = "session_analytics_times";
	public static final String PREFERENCE_GLOBE_ANALYTICS_TIMES = "globe_analytics_times";
	public static final String PREFERENCE_KEY_POLICY_INTERVAL = "policy_interval";

	public static final String SESSION_ID = "session_id";

	public static final String EXT_KEY_LOGIN_TYPE = "__logintype__";

	public static final String PREFERENCE_KEY_DUMP_FILE_PATH = "dump_file_path";
}
