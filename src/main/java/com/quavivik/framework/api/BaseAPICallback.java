/*
 * Adapts the callback contract to overloads without headers. The header-taking success and failure
 * methods are sealed as no-ops, and the event methods call two-argument hooks instead, dropping
 * the response headers on both paths. Subclasses implement the two-argument onRequestSuccess and
 * onRequestFail, and may override the two-argument before and after hooks.
 */
package com.quavivik.framework.api;

import java.io.Serializable;

import org.apache.http.Header;

/**
 * 请求回调接口
 *
 * @param <Data>
 */
@Deprecated
public abstract class BaseAPICallback<Data extends Serializable> extends BaseAPICallback2<Data> {

    /**
     * Sealed no-op so that subclasses never receive headers; successEvent below calls the
     * two-argument form instead.
     */
    @Override
    public final void onRequestSuccess(Data data, Header[] headers, int httpStatus) {

    }

    @Override
    public final void onRequestFail(Data data, Header[] headers, int httpStatus) {

    }

    public abstract void onRequestFail(Data data, int httpStatus);

    public abstract void onRequestSuccess(Data data, int httpStatus);


    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

    }

    /**
     * Same order as the base class: the before hook can suppress onRequestFail, and afterFail runs
     * either way.
     */
    @Override
    final void failEvent(Data data, Header[] headers, int httpStatus) {
        if (!beforeFail(data, httpStatus)) {
            onRequestFail(data, httpStatus);
        }
        afterFail(data, httpStatus);
    }

    /**
     * 请求失败前
     *
     * @param data
     * @return
     */
    protected boolean beforeFail(Data data, int httpStatus) {
        // Passes null headers to the base hook, which returns false, so by default every failure
        // reaches onRequestFail.
        return beforeFail(data, null, httpStatus);
    }

    @Override
    protected final boolean beforeFail(Data data, Header[] headers, int httpStatus) {
        return super.beforeFail(data, headers, httpStatus);
    }

    @Override
    protected final void afterFail(Data data, Header[] headers, int httpStatus) {
        super.afterFail(data, headers, httpStatus);
    }

    /**
     * 请求失败后
     *
     * @param data
     * @return
     */
    protected void afterFail(Data data, int httpStatus) {
        afterFail(data, null, httpStatus);
    }

    /**
     * Mirrors failEvent: beforeSuccess returning true skips onRequestSuccess, and afterSuccess
     * still runs.
     */
    @Override
    final void successEvent(Data data, Header[] headers, int httpStatus) {
        if (!beforeSuccess(data, httpStatus)) {
            onRequestSuccess(data, httpStatus);
        }
        afterSuccess(data, httpStatus);
    }

    /**
     * 请求成功前
     *
     * @param data
     * @return
     */
    @Override
    protected final boolean beforeSuccess(Data data, Header[] headers, int httpStatus) {
        return super.beforeSuccess(data, headers, httpStatus);
    }

    protected boolean beforeSuccess(Data data, int httpStatus) {
        return false;
    }

    /**
     * Token failures are not detected unless a subclass overrides this, so failures go straight to
     * failEvent.
     */
    @Override
    protected boolean isTokenInValid(Data data, int httpStatus) {
        return false;
    }

    /**
     * 请求成功后
     *
     * @param data
     * @return
     */
    @Override
    protected final void afterSuccess(Data data, Header[] headers, int httpStatus) {
        super.afterSuccess(data, headers, httpStatus);
    }


    protected void afterSuccess(Data data, int httpStatus) {

    }
}
