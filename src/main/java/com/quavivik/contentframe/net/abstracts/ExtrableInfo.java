/*
 * Base for request descriptions; copies url and path from its builder once into final fields that
 * cannot change afterwards.
 */
package com.quavivik.contentframe.net.abstracts;

import com.quavivik.contentframe.net.base.IInfo;

public abstract class ExtrableInfo implements IInfo {

    private final String url;

    private final String path;

    protected ExtrableInfo(ExtrableInfoBuilder builder) {
        this.url = builder.url;
        this.path = builder.path;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
