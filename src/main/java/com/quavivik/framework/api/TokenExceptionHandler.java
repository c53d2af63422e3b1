package com.quavivik.framework.api;

/**
 * Token异常处理接口
 */
@Deprecated
public interface TokenExceptionHandler {

    /**
     * 发生TOKEN异常时回调，
     * 该方法在一次异常过程中只执行一次
     */
    public void onProcessTokenException();

    /**
     * 需要刷新TOKEN时回调，
     * 该方法在一次刷新过程中只执行一次
     */
    public void onRefreshToken();
}
