/*
 * Answers a page's file download call. It takes the URL from FileDownloadData, downloads it
 * through RestVolleyDownload to a file in the external data cache directory, and replies to the
 * page's callback through JSEvent.callJSMethod. Replies come from three places: a fail status for
 * an empty URL, a success status carrying the absolute local path, or a fail status carrying the
 * exception message.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.UrlUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.FileDownloadData;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.squareup.okhttp.Headers;

import java.io.File;

/**
 * file.download：把文件下载到外部缓存的 data 目录，完成后把本地路径回复给页面
 */
public class FileDownloadDataProcessor implements BaseDataProcessor {

    public static final String LOCAL_PATH = "localPath";

    @Override
    public void process(Context context, BaseJSModelData data, final String callback, final JSCallback jsCallback) {
        // The cast is unchecked, so data of any other BaseJSModelData type throws
        // ClassCastException here.
        String url = ((FileDownloadData) data).getUrl();
        if (TextUtils.isEmpty(url)) {
            JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL)
                    .addMessage("url is empty").build());
            return;
        }
        // The file name is taken from the URL, so URLs that yield the same file name share one
        // local path.
        String path = HJStorageHelper.getExternalDataCachePath(context) + File.separator + UrlUtils.getFileName(url);
        RestVolleyDownload.download(context, url, path, new RestVolleyDownload.OnDownloadListener() {
            // Start and progress events are ignored; the page hears only the final outcome.
            @Override
            public void onDownloadStart(String url) {
            }

            @Override
            public void onDownloadProgress(String url, long currentSize, long totalSize, File file, int statusCode, Headers headers) {
            }

            @Override
            public void onDownloadSuccess(String url, File file, int statusCode, Headers headers) {
                JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS)
                        .addMessage(JSEvent.SUCCESS).addExtraData(LOCAL_PATH, file.getAbsolutePath()).build());
            }

            @Override
            public void onDownloadFailure(String url, Exception e, int statusCode, Headers headers) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // failing.
                JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL)
                        .addMessage(String.valueOf(e.getMessage())).build());
            }
        });
    }
}
