package com.quavivik.basejournal.store;

/**
 * @name 日志存储策略基类
 * @category 基础类
 */
public interface StorePolicy {

}
