package com.quavivik.framework.monitor;

/**
 * SD卡监听器
 *
 */
public interface SDCardEventListener {

    /**
     * SD卡加载
     */
    void onSDCardMounted();

    /**
     * SD卡移除
     */
    void onSDCardUnMounted();
}
