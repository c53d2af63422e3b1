/*
 * Serializable bean for one shelf book: its names, download URL and size, colour and grey cover
 * image names, login flag and status.
 */
package com.quavivik.contentframe.data.modle;

import java.io.Serializable;

/**
 * 书架上的一本书；status 0 未下载，1 可打开
 */
public class Book implements Serializable {
    private String name;
    private String contentName;
    private String downloadUrl;
    private String bookSize;
    private String bookBg;
    private String bookBgGray;
    /**
     * Kept as text, not a boolean.
     */
    private String needLogin;
    /**
     * Default 0, so a newly created Book counts as not downloaded.
     */
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getBookSize() {
        return bookSize;
    }

    public void setBookSize(String bookSize) {
        this.bookSize = bookSize;
    }

    public String getBookBg() {
        return bookBg;
    }

    public void setBookBg(String bookBg) {
        this.bookBg = bookBg;
    }

    public String getBookBgGray() {
        return bookBgGray;
    }

    public void setBookBgGray(String bookBgGray) {
        this.bookBgGray = bookBgGray;
    }

    public String getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
