package com.quavivik.bisdk.analytics2;

import com.quavivik.bisdk.analytics.exception.AnalyticsArgumentException;

import org.json.JSONObject;

/**
 * onPause is paired with onResume by activityName, and onSceneEnd with onSceneStart by the
 * sceneName_sceneId pair, so both calls of a pair must pass the same values.
 */
public interface IAnalytics2 {
    /**
     * 记录活动事件<br />
     * <p>
     * 使用该方法会统计如下信息的App使用情况
     * <ul>
     * <li>当前页面的名称</li>
     * <li>用户UUID</li>
     * <li>用户列表</li>
     * </ul>
     *
     * @param activityName 当前页面的名称
     */
    void onResume(String activityName);

    /**
     * 记录活动事件<br />
     * <p>
     * 该方法与onResume成对调用，用于统计一个activity的Resume到失去焦点的时长
     * <p>
     * 使用该方法会统计如下信息的App使用情况
     * <ul>
     * <li>当前页面的名称</li>
     * <li>用户UUID</li>
     * <li>用户列表</li>
     * <li>activity持续时间</li>
     * </ul>
     *
     * @param activityName 当前页面的名称
     * @param params     用户自定义属性，可选项
     */
    void onPause(String activityName, JSONObject params);

    /**
     * 自定义事件，需要传入第三方下自定义的key,value键值对<br />
     * <p>
     * 使用该方法会统计如下信息的App使用情况
     * <ul>
     * <li>用户UUID</li>
     * <li>用户列表</li>
     * <li>事件名称</li>
     * <li>数据</li>
     * </ul>
     *
     * @param eventName 所属的事件名称,由第三方自行维护。
     * @param params    自定义的数据，key,value的形式构建到JSONObject当中传入
     * @throws AnalyticsArgumentException
     */
    void onEvent(String eventName, JSONObject params) throws AnalyticsArgumentException;

    /**
     * 记录社交事件
     *
     * @param eventName 所属的事件名称,由第三方自行维护。
     * @param params    自定义的数据，key,value的形式构建到JSONObject当中传入
     * @throws AnalyticsArgumentException
     */
    void onSocialEvent(String eventName, JSONObject params) throws AnalyticsArgumentException;

    /**
     * 记录异常事件
     *
     * @param name     异常的名字
     * @param exJson   异常内容
     * @throws AnalyticsArgumentException
     */
    void onError(String name, JSONObject exJson) throws AnalyticsArgumentException;

    /**
     * 记录场景开始事件<br />
     * 由sceneName_sceneId将该开始事件与下面的结束事件组成一对场景事件
     *
     * @param sceneName 场景名称
     * @param sceneId   场景ID
     * @throws AnalyticsArgumentException
     */
    void onSceneStart(String sceneName, String sceneId) throws AnalyticsArgumentException;

    /**
     * 记录场景结束事件<br />
     * 由sceneName_sceneId将该结束事件与开始事件组成一对场景事件
     *
     * @param sceneName 场景名称
     * @param sceneId   场景ID
     * @param params    场景结束参数
     * @throws AnalyticsArgumentException
     */
    void onSceneEnd(String sceneName, String sceneId, JSONObject params) throws AnalyticsArgumentException;
}
