/*
 * Abstract IInfoBuilder base holding a source URL, set at construction, and a save path that
 * starts null.
 */
package com.quavivik.contentframe.net.abstracts;

import com.quavivik.contentframe.net.base.IInfo;
import com.quavivik.contentframe.net.base.IInfoBuilder;

/**
 * 带地址与保存路径的信息的 Builder
 */
public abstract class ExtrableInfoBuilder<T extends IInfo> implements IInfoBuilder<T> {
    String url;
    String path;

    public ExtrableInfoBuilder(String url) {
        this.url = url;
    }
}
