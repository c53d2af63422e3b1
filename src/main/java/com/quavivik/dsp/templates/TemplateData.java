package com.quavivik.dsp.templates;

import java.util.TreeMap;

/**
 * 模板要填充的数据：字段名到值（嵌套对象为 Gson 的 LinkedTreeMap）
 */
public class TemplateData extends TreeMap<String, Object> {
}
