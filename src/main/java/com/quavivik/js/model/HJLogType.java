/*
 * Enum of the two kinds of debug log: DEBUG and LOG.
 */
package com.quavivik.js.model;

/**
 * 调试日志的类型
 */
public enum HJLogType {
    DEBUG, LOG
}
