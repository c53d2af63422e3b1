package com.quavivik.bisdk.analytics;

import android.content.Context;

import java.util.HashMap;

/**
 * 收集数据 逻辑处理 接口
 */
public interface IAnalyticsActions {
	/**
	 * 处理启动事件
	 * @param c
	 * @param extraMap
	 * */
	void onStartup(Context c, HashMap<String, String> extraMap);

	/**
	 * 发送上传crash日志请求
	 * 
	 * */
	void onUploadCrashLog(Context c);

	/**
	 * 开始统计
	 * @param c
	 * @param scenes
	 * */
	void onSceneBegin(Context c, String scenes);

	/**
	 * 暂停统计
	 * @param c
	 * @param scenes
	 * */
	void onPause(Context c, String scenes, HashMap<String, String> extraMap);

	/**
	 * 继续统计
	 * @param c
	 * @param scenes
	 * */
	void onResume(Context c, String scenes);

	/**
	 * 结束统计
	 * @param c
	 * @param scenes
	 * */
	void onSceneEnd(Context c, String scenes, HashMap<String, String> extraMap);

	/**
	 * 记录页面事件
	 * @param c
	 * @param extraMap
	 * @param scenes
	 * */
	void onEventLog(Context c, HashMap<String, String> extraMap, String... scenes);

	/**
	 * 记录Crash日志
	 * @param c
	 * @param crash
	 * */
	void onCrashLog(Context c, String crash);

	/**
	 * 错误记录
	 * @param c
	 * @param err
	 * */
	void onErrorLog(Context c, String err);

	/**
	 * 发送批量统计数据
	 * @param c
	 * */
	void onBatchUploadLog(Context c);

	/**
	 * 标记
	 * @param c
	 * @param tag
	 * */
	void onPostTag(Context c, String tag);

	/**
	 * 拉取非现在版本升级信息
	 * 
	 * @param c
	 * */
	void onGetApplicationUpdate(Context c);

	/**
	 * 获取配置信息
	 * @param c
	 * */
	void onGetOnlineConfiguration(Context c);

	/**
	 * 发现老的日志文件,试着发送到服务器
	 * @param c
	 * */
	void onSendOldData(Context c);

    /**
     * 拉取服务器日志上传配置信息
     * @param c
     * */
    void onGetLogConfiguration(Context c);
}
