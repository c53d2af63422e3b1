/*
 * Download request description carrying a URL and path, created via createBuilder(url).build().
 */
package com.quavivik.contentframe.net.download;

import com.quavivik.contentframe.net.abstracts.ExtrableInfo;
import com.quavivik.contentframe.net.abstracts.ExtrableInfoBuilder;

public class DownloadInfo extends ExtrableInfo {

    /**
     * Private, so every instance comes through the builder, which supplies url and path.
     */
    private  DownloadInfo(Builder builder) {
        super(builder);
    }

    public static Builder createBuilder(String url){
        return  new Builder(url);
    }


    static class Builder extends ExtrableInfoBuilder<DownloadInfo>{

        public Builder(String url) {
            super(url);
        }

        @Override
        public DownloadInfo build() {
            return new DownloadInfo(this);
        }
    }
}
