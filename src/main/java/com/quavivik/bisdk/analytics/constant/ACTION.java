/*
 * Numeric upload action codes; each id matches an ACTION_ constant in SdkConstants, which also
 * defines codes 6 and 10 absent here.
 */
package com.quavivik.bisdk.analytics.constant;

public enum ACTION {
	START_UP(0),
	SCENE_BEGIN(1),
	SCENE_END(2),
	EVENT(3),
	ERROR(4),
	/**启动崩溃日志上传**/
	CRASH(5),
	CLIENT_DATA(7),
	/**数据分批上传**/
	BATCH_UPLOAD(8),
	/**标签上传**/
	TAG(9),
	/**日志配置上传**/
	LOG_CONFIG(11),
	/**老数据上传动作**/
	OLDDATA_UPLOAD(12);

	
	private int id;
	
	private ACTION(int id) {
		this.id = id;
	}
	
	public int getId() {
		return this.id;
	}

}
