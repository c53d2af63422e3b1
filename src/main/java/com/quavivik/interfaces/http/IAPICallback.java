/*
 * Callback contract for a request's lifecycle: start, then success or failure with a code, then
 * finish.
 */
package com.quavivik.interfaces.http;

public interface IAPICallback {

    void onRequestStart();

    void onRequestSuccess(int code, String successMsg);

    void onRequestFail(int code, String errorMsg, Throwable t);

    void onRequestFinish();
}
