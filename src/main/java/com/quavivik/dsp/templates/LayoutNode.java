/*
 * One parsed layout JSON object, its keys kept in sorted order.
 */
package com.quavivik.dsp.templates;

import java.util.Map;
import java.util.TreeMap;

/**
 * 记录模板中View节点信息
 */
public class LayoutNode extends TreeMap<String, Object> {
    public LayoutNode() {
        super();
    }

    public LayoutNode(Map<? extends String, ?> map) {
        super(map);
    }
}
