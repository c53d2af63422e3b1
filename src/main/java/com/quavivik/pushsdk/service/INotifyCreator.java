package com.quavivik.pushsdk.service;

import android.content.Context;

import com.quavivik.pushsdk.model.QuavivikPushMessage;

/**
 * 自定义通知，由配置 globe.pushsdk.custom.notifycreator.class 指定
 */
public interface INotifyCreator {
    /**
     * @return 通知 id；-1 表示不处理，交由默认通知
     */
    int createShowNotify(Context context, QuavivikPushMessage pushMessage);
}
