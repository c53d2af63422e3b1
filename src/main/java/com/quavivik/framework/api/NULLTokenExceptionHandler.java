/*
 * Handler that ignores both token callbacks; TokenExceptionProcess uses it until setHandler
 * supplies another.
 */
package com.quavivik.framework.api;

/**
 * 空的Token异常处理回调，默认使用
 */
@Deprecated
public class NULLTokenExceptionHandler implements TokenExceptionHandler {

    @Override
    public void onProcessTokenException() {

    }


    @Override
    public void onRefreshToken() {

    }
}
