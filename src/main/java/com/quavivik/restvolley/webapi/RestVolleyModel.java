/*
 * Serializable base for parsed response bodies; delivery compares getCode() with successCode() and
 * passes getMessage() to the callback as its message.
 */
package com.quavivik.restvolley.webapi;

import java.io.Serializable;

/**
 * 接口返回数据的基类：code 等于 successCode() 时表示业务成功
 */
public abstract class RestVolleyModel implements Serializable {

    public abstract int getCode();

    public abstract void setCode(int code);

    public abstract String getMessage();

    public abstract void setMessage(String message);

    public abstract int successCode();
}
