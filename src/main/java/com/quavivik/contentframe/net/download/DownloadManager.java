/*
 * Starts an asynchronous download of url and reports the finished task's result to observer.
 */
package com.quavivik.contentframe.net.download;

import java.util.Observer;

public class DownloadManager {

    public static void download(String url, Object o, Observer observer) {

        Downloader.newBuilder()
                  .setObserver(observer)
                  .build()
                  .execute(DownloadInfo.createBuilder(url)
                                       .build());

    }
}
