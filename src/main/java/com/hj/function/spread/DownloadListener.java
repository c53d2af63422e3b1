package com.hj.function.spread;

/**
 * Progress and cancel are reported only when the server sent a content length.
 */
public interface DownloadListener {
    /**
     * 当文件下载的时候，更新下载进度
     * @param downloadSize
     * @param totalSize
     */
    void pushProgress(int downloadSize, int totalSize);

    /**
     * 下载完成时回调
     */
    void completed();

    /**
     * 下载取消时回调
     */
    void cancel();

    /**
     * 下载失败时回调
     */
    void fail();
}
