/*
 * Base callback for executor responses: the executor's handler calls the package-private failEvent
 * and successEvent, which wrap the abstract onRequestFail and onRequestSuccess in before and after
 * hooks. onRequestStart and onRequestFinish bracket each request and do nothing by default.
 */
package com.quavivik.framework.api;

import java.io.Serializable;

import org.apache.http.Header;

@Deprecated
public abstract class BaseAPICallback2<Data extends Serializable> {

    /**
     * Shared no-op callback that the executor substitutes when a caller passes null.
     */
    public static final BaseAPICallback2 NULL_INSTANCE = new BaseAPICallback2() {
        @Override
        public void onRequestSuccess(Serializable data, Header[] headers, int httpStatus) {

        }

        @Override
        public void onRequestFail(Serializable data, Header[] headers, int httpStatus) {

        }
    };

    public void onRequestStart() {

    }

    public abstract void onRequestFail(Data data, Header[] headers, int httpStatus);

    public abstract void onRequestSuccess(Data data, Header[] headers, int httpStatus);

    public void onRequestFinish() {

    }

    /**
     * A true from beforeFail suppresses onRequestFail, but afterFail still runs.
     */
    void failEvent(Data data, Header[] headers, int httpStatus) {
        if (!beforeFail(data, headers, httpStatus)) {
            onRequestFail(data, headers, httpStatus);
        }
        afterFail(data, headers, httpStatus);
    }

    /**
     * 请求失败前
     *
     * @param data
     * @param headers
     * @param httpStatus
     * @return
     */
    protected boolean beforeFail(Data data, Header[] headers, int httpStatus) {
        return false;
    }

    /**
     * 请求失败后
     *
     * @param data
     * @param headers
     * @param httpStatus
     * @return
     */
    protected void afterFail(Data data, Header[] headers, int httpStatus) {

    }

    /**
     * Same pattern for success: beforeSuccess can veto onRequestSuccess, and afterSuccess always
     * follows.
     */
    void successEvent(Data data, Header[] headers, int httpStatus) {
        if (!beforeSuccess(data, headers, httpStatus)) {
            onRequestSuccess(data, headers, httpStatus);
        }
        afterSuccess(data, headers, httpStatus);
    }

    /**
     * 请求成功前
     *
     * @param data
     * @param headers
     * @param httpStatus
     * @return
     */
    protected boolean beforeSuccess(Data data, Header[] headers, int httpStatus) {
        return false;
    }

    /**
     * Checked by the executor before failEvent; returning true hands the request to
     * TokenExceptionProcess for replay instead of reporting the failure.
     */
    protected boolean isTokenInValid(Data data, int httpStatus) {
        return false;
    }

    /**
     * 请求成功后
     *
     * @param data
     * @param headers
     * @param httpStatus
     * @return
     */
    protected void afterSuccess(Data data, Header[] headers, int httpStatus) {

    }

}
