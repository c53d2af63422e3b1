/*
 * Shared constant values: action strings under two package-style prefixes, short key strings,
 * integer codes for push SDK kinds, and two URI scheme prefixes. An interface holding only
 * constants, so callers read them as Constants.NAME or by implementing it.
 */
package com.quavivik.pushsdk.constant;

public interface Constants {

	public static final String PWD = "0x56fc2";

	static final String HOST_MIXED = "973837C0F2FF4421F1F874A8C2662F64F79BEEBEF86EDB4640E1D324C0CB361A";

	static final String URL_MIXED_POSTEVENT = "F22F51348579C1EA7965DFDAF9F65D2F";

	/**
	 * The four ACTION_ values share the "com.quavivik.pushsdk.receive." prefix, while the
	 * CALL_SERVER_ values use ".server.". REGISTER_ID, SET_SUCCESS and MESSAGE_RECEIVE appear
	 * under both, so the two sets differ only by that segment.
	 */
	public static final String ACTION_HJ_PUSHSDK_RECEIVE_REGISTER_ID = "com.quavivik.pushsdk.receive.REGISTER_ID";

	public static final String ACTION_HJ_PUSHSDK_RECEIVE_SET_SUCCESS = "com.quavivik.pushsdk.receive.SET_SUCCESS";

	public static final String ACTION_HJ_PUSHSDK_RECEIVE_OPENED = "com.quavivik.pushsdk.receive.OPENED";

	public static final String ACTION_HJ_PUSHSDK_RECEIVE_MESSAGE_RECEIVE = "com.quavivik.pushsdk.receive.MESSAGE_RECEIVE";

	/**
	 * META_ values are bare upper-case keys with no package prefix, so every place that writes or
	 * reads one must use exactly this text.
	 */
	public static final String META_CHANNEL_ANS = "ANS_CHANNEL";

	public static final String META_CHANNEL_UMENG = "UMENG_CHANNEL";

	// 极光meta参数命名
	public static final String META_CHANNEL_JPUSH = "JPUSH_CHANNEL";

	public static final String META_APPKEY = "ANS_APPKEY";

	public static final String CALL_SERVER_REGISTERED_ID = "com.quavivik.pushsdk.server.REGISTER_ID";

	public static final String CALL_SERVER_SET_SUCCESS = "com.quavivik.pushsdk.server.SET_SUCCESS";

	public static final String CALL_SERVER_MESSAGE_RECEIVE = "com.quavivik.pushsdk.server.MESSAGE_RECEIVE";

	public static final String CALL_SERVER_SHOW_NOTIFY = "com.quavivik.pushsdk.server.SHOW_NOTIFY";

	/**
	 * Same text, "extra", as QuavivikPushMessageConvertor.KEY_EXTRA.
	 */
	public static final String RECEIVE_DATAKEY_EXTRA = "extra";

	public static final String RECEIVE_DATAKEY_PACKAGENAME = "package_name";

	public static final String RECEIVE_DATAKEY_REGISTER_ID = "register_id";

	public static final String RECEIVE_DATAKEY_TYPE = "type";

	public static final String RECEIVE_DATAKEY_ARG1 = "arg1";

	public static final String RECEIVE_DATAKEY_ARG2 = "arg2";

	public static final String RECEIVE_DATAKEY_NOTIFICATION_ID = "notification_id";

	/**
	 * The key text is "isMi", not the constant's name; only the value is what gets stored or
	 * compared.
	 */
	public static final String RECEIVE_DATAKEY_MI = "isMi";

	public static final String RECEIVE_DATAKEY_EXTRA_MSG_ID = "msg_id";

	/**
	 * Only this SHARE_DB_ key carries the package prefix; the rest are short words. The ALAIS
	 * names keep their spelling while their stored text is "alias" and "getui_alias".
	 */
	public static final String SHARE_DB_SDK_TYPE = "com.quavivik.pushsdk.SDK_TYPE";

	public static final String SHARE_DB_USERID = "user_id";

	public static final String SHARE_DB_ALAIS = "alias";

	public static final String SHARE_DB_TAGS = "tags";

	public static final String SHARE_DB_GETUI_ALAIS = "getui_alias";

	public static final String SHARE_DB_GETUI_TAGS = "getui_tags";

	public static final String SHARE_DB_MUTE = "mute";

	public static final String REPORT_URL = "http://push-api.example/push/v1/device";

	public static final String APP_ID = "YOUR_MIPUSH_APP_ID";

	public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";

	/**
	 * KEY_GLOBE_ values are lower-case, with underscores for the first two and dots for the rest.
	 */
	public static final String KEY_GLOBE_PUSHSDK_ALIAS = "globe_pushsdk_alias";

	public static final String KEY_GLOBE_PUSHSDK_TAGS = "globe_pushsdk_tags";
	
	/**
	 * 扩展通知点击事件处理类的类名
	 */
	public static final String KEY_GLOBE_CLASS_CUSTOM_EVENT = "globe.pushsdk.custom.eventcreator.class";
	
	/**
	 * 扩展通知点击事件处理类的类名 是否启用默认通知点击处理
	 */
	public static final String KEY_GLOBE_ENABLE_CUSTOM_EVENT = "globe.pushsdk.custom.event.enable";
	
	/**
	 * 扩展自定义通知类的类名 是否启用自定义通知类
	 */
	public static final String KEY_GLOBE_ENABLE_CUSTOM_NOTIFY = "globe.pushsdk.custom.notify.enable";
	
	/**
	 * 扩展自定义通知类的类名
	 */
	public static final String KEY_GLOBE_CLASS_CUSTOM_NOTIFY = "globe.pushsdk.custom.notifycreator.class";
	
	/**
	 * 扩展自定义通知显示的类名
	 */
	public static final String KEY_GLOBE_CLASS_CUTOM_SHOW = "globe.pushsdk.custom.show.class";

	/**
	 * Codes 0 to 4 must stay distinct. UNKNOWN is 0, the default of an unset int field, so such a
	 * field reads as UNKNOWN until assigned.
	 */
	public interface SdkType {
		public static final int UNKNOWN = 0;

		public static final int MIPUSH = 1;

		public static final int JPUSH = 2;
		//个推
		public static final int GETUI = 3;
		//百度推送
		public static final int BAIDU = 4;
	}

	/**
	 * LUANCH includes "://" while HTTP does not, so as a string prefix HTTP also matches text that
	 * begins with "https".
	 */
	public interface Schema {
		public static final String LUANCH = "luanch://";

		public static final String HTTP = "http";
	}
}
