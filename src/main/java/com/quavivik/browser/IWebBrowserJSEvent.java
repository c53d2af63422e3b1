package com.quavivik.browser;

import java.util.Set;

/**
 * Registry of named business JS event handlers; the SDK delegates each call to HJWBJSEventManager.
 */
public interface IWebBrowserJSEvent {

    /**
     * 注册新的JS事件处理器
     * @param eventName 事件名
     * @param event 处理JS事件的对象
     */
    void registerBusinessJSEvent(String eventName, WebBrowserJSEvent event);

    /**
     * 取消注册的JS事件处理器
     * @param eventName 事件名
     */
    void unregisterBusinessJSEvent(String eventName);

    /**
     * 获取被注册的JS事件处理器
     * @return 被注册的JS事件处理器方法名
     */
    Set<String> getRegisteredBusinessList();
}
