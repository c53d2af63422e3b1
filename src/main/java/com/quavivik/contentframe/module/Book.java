/*
 * Serializable bean describing one downloadable book entry. Every property is a plain string with
 * a getter and setter, stored without parsing or validation. Callers must interpret size-like or
 * flag-like values themselves.
 */
package com.quavivik.contentframe.module;

import java.io.Serializable;

/**
 * books_frame.xml 中的一本书，属性值按原样保存
 */
public class Book implements Serializable {
    private String name;
    private String contentName;
    private String downloadUrl;
    /**
     * Size is kept as text exactly as given and is not parsed to a number here.
     */
    private String bookSize;
    private String bookBg;
    private String bookBgGray;
    /**
     * The login requirement is kept as its raw string, not as a boolean.
     */
    private String needLogin;
    /**
     * Status is also raw text; no values are checked or mapped here.
     */
    private String status;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
