/*
 * Holds shared string constants: JSON field keys, the names of the package config file and the
 * version file, string flags for true and false, and event names for BI reporting. It holds no
 * logic.
 */
package com.quavivik.doraemon.constant;

/**
 * This is support json constants.<br>
 */
public class Constants {

	//是否强制升级
	public static final String IS_FORCE = "is_force";

	//更新地址
	public static final String KEY_FORCE_UPDATE_URL = "force_update_url";

	//包配置文件名称
	public static final String PACKAGE_CONFIG_NAME = "mmpconfig.json";

	//配置信息版本号名称
	public static final String PACKAGE_VERSION = "package_version";

	//配置信息包名称
	public static final String PACKAGE_NAME = "package_name";

	//配置信息内容
	public static final String CONFIG_CONTENT = "config_content";

	//包文件版本号文件名称
	public static final String VERSION_FILE_NAME = "version.txt";

	/**
	 * Boolean flags are carried as the strings "1" and "0", so compare them with equals against
	 * these values.
	 */
	public static final String TRUE = "1";

	public static final String FALSE = "0";

	/**
	 * Values are looked up by these exact strings, so renaming one changes which field it matches.
	 */
	public static final String APP_VERSION = "app_version";

	public static final String APP_CHANNEL = "app_channel";

	public static final String APP_NAME = "app_name";


	//以下常量都与BI上报有关
	public static final String BI_CONFIG_DOWNLOADED = "Bi_config_downloaded";

	/**
	 * Each reporting area (config, offline package and plugin) has three event names: request,
	 * have update and downloaded.
	 */
	public static final String BI_CONFIG_HAVE_UPDATE = "Bi_config_haveUpdate";

	public static final String BI_CONFIG_REQUEST = "Bi_config_request";

	public static final String BI_OFFLINEPACKAGE_DOWNLOADED = "Bi_offlinepackage_downloaded";

	public static final String BI_OFFLINEPACKAGE_HAVE_UPDATE = "Bi_offlinepackage_haveUpdate";

	public static final String BI_OFFLINEPACKAGE_REQUEST = "Bi_offlinepackage_request";

	public static final String BI_PLUGIN_DOWNLOADED = "Bi_plugin_downloaded";

	public static final String BI_PLUGIN_HAVE_UPDATE = "Bi_plugin_haveUpdate";

	public static final String BI_PLUGIN_REQUEST = "Bi_plugin_request";

}
