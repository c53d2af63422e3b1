package com.quavivik.basejournal.models;

/**
 * 日志事件ID的标记接口
 */
public interface BaseEventID {
}
