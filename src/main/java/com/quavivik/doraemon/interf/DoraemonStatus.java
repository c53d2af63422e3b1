/*
 * Lists the states reported for a resource, each with a fixed numeric code from 1001 to 1009.
 */
package com.quavivik.doraemon.interf;

/**
 * 监听器监听的状态,用于此item的各种回调
 */
public enum DoraemonStatus {
    /**正在下载的item*/
    DOWNLOADING(1001),
    /**下载完毕的item*/
    DOWNLOADED(1002),
    /**下载失败的item*/
    DOWNLOAD_FAILED(1003),
    /**解压完毕的item*/
    UNZIPPED(1004),
    /**解压失败的item*/
    UNZIP_FAILED(1005),
    /**验证通过*/
    VERIFIED(1006),
    /**验证失败*/
    VERIFY_FAILED(1007),
    /**需要强制升级*/
    FORCE_UPDATE_NEEDED(1008),
    /**需要回滚*/
    ROOLBACK_NEEDED(1009);
    /**状态码*/
    private int mStatus;

    /**
     * Each constant sets its own code, and getStatus returns it, so code that relies on these
     * numbers needs them kept stable.
     */
    DoraemonStatus(int status) {
        this.mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }
}
