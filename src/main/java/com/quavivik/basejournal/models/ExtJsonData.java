package com.quavivik.basejournal.models;

import java.util.HashMap;

/**
 * 日志的扩展字段，以 JSON 对象的形式随日志保存和上传
 */
public class ExtJsonData extends HashMap<String, Object> {
}
