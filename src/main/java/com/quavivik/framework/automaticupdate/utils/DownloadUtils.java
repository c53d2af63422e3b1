/*
 * Downloads a file from a given URL to the root of external storage, using the file name from
 * UpdateUtils. Progress and results go to the Handler as messages: what holds one of the RESULT
 * codes and arg1 holds a percentage. Repeated loading percentages are dropped, and a failure is
 * also reported through Journal.
 */
package com.quavivik.framework.automaticupdate.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.quavivik.restvolley.download.RestVolleyDownload;
import com.squareup.okhttp.Headers;

import java.io.File;

public class DownloadUtils {

    private Context mContext;
    private Handler mHandler;
    private String url;


    public static final int RESULT_ERROR = -1;

    public static final int RESULT_LOADING = 1;

    public static final int RESULT_DOWNLOAD_SUSS = 2;

    // 下载进度
    private int old_process = -1;

    // 构造函数
    public DownloadUtils(Context context, Handler handler, String url) {
        mContext = context;
        mHandler = handler;
        this.url = url;
    }

    /**
     * 下载
     */
    public void execute() {

        String savaFilePath = Environment.getExternalStorageDirectory() + File.separator
                + UpdateUtils.getFileName(mContext);
        new RestVolleyDownload(mContext).url(url).download(savaFilePath, new RestVolleyDownload.OnDownloadListener() {
            @Override
            public void onDownloadStart(String url) {
                sendMsg(RESULT_LOADING, 0, mHandler);
            }

            @Override
            public void onDownloadProgress(String url, long currentSize, long totalSize, File file,
                    int statusCode, Headers headers) {
                // Progress is skipped when the total size is zero or negative, which avoids
                // dividing by zero. The percentage is computed in long before the cast, so 512 of
                // 2048 bytes gives 512*100/2048 = 25.
                if (totalSize > 0) {
                    sendMsg(RESULT_LOADING, (int) (currentSize * 100 / totalSize), mHandler);
                }
            }

            @Override
            public void onDownloadSuccess(String url, File localFile, int statusCode,
                    Headers headers) {
                sendMsg(RESULT_DOWNLOAD_SUSS, 0, mHandler);
            }

            @Override
            public void onDownloadFailure(String url, Exception e, int statusCode, Headers headers) {
                sendMsg(RESULT_ERROR, 0, mHandler);

                // The report carries the download error number with an empty message.
                Journal.report(Journal.BI_DOWNLOAD_ERROR, "");
            }
        });
    }

    /**
     * 发送消息
     */
    private void sendMsg(int result, int progress, Handler handler) {
        // Only loading messages are checked for repeats: percentages 25, 25, 26 send 25 and 26.
        // Success and error messages always go out and do not change old_process.
        if (result == RESULT_LOADING) {
            if (old_process == progress) {
                return;
            }
            old_process = progress;
        }

        Message msg = handler.obtainMessage();
        msg.what = result;
        msg.arg1 = progress;
        handler.sendMessage(msg);
    }

}
