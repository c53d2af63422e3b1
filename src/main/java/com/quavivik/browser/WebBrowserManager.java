package com.quavivik.browser;

/**
 * Class Name: WebBrowserManager.java <br>
 * Package: com.quavivik.browser <br>
 * Description: WebBrowser业务控制单元，业务接管单元入口 <br>
 */
public class WebBrowserManager {

    /**
     * Lazily created without synchronization; getInstance is meant to be called from one thread,
     * as two threads could each build an instance.
     */
    private static WebBrowserManager sInstance;

    private WebBrowserManagerListener mBrowserManagerListener;

    public static WebBrowserManager getInstance() {
        if (sInstance == null) {
            sInstance = new WebBrowserManager();
        }
        return sInstance;
    }

    private WebBrowserManager() {

    }

    /**
     * Method closeWindow <br>
     * Description: 通知监听者关闭当前窗口<br>
     *
     * @return void 返回类型<br>
     */
    public void closeWindow() {
        // With no listener registered the close request is dropped silently.
        if (mBrowserManagerListener != null) {
            mBrowserManagerListener.onNeedCloseWindow();
        }
    }

    /**
     * Method setActionBarVisible <br>
     * Description: 设置ActionBar是否显示<br>
     *
     * @param visble
     * @return void 返回类型<br>
     */
    public void setActionBarVisible(boolean visble) {
        // Only listeners implementing the Ext interface receive this; a plain
        // WebBrowserManagerListener, or none, makes the call a no-op.
        if (mBrowserManagerListener instanceof WebBrowserManagerListenerExt) {
            WebBrowserManagerListenerExt listenerExt = (WebBrowserManagerListenerExt) mBrowserManagerListener;
            listenerExt.onSetActionBarVisible(visble);
        }
    }

    /**
     * Method setBackgroundTransparent <br>
     * Description: 设置容器的背景是否透明<br>
     *
     * @param isTransparent
     * @return void 返回类型<br>
     */
    public void setBackgroundTransparent(boolean isTransparent) {
        // Same Ext-only dispatch as setActionBarVisible.
        if (mBrowserManagerListener instanceof WebBrowserManagerListenerExt) {
            WebBrowserManagerListenerExt listenerExt = (WebBrowserManagerListenerExt) mBrowserManagerListener;
            listenerExt.onSetBackgroundTransparent(isTransparent);
        }
    }

    /**
     * Method registerWebBrowserManagerListener <br>
     * Description: 注册监听者，替换已有的监听者<br>
     *
     * @param browserManagerListener
     * @return void 返回类型<br>
     */
    public void registerWebBrowserManagerListener(WebBrowserManagerListener browserManagerListener) {
        // Only one listener is held; registering replaces the previous one without notice.
        mBrowserManagerListener = browserManagerListener;
    }

    /**
     * Method unregisterWebBrowserManagerListener <br>
     * Description: 清除当前监听者<br>
     *
     * @param browserManagerListener
     * @return void 返回类型<br>
     */
    public void unregisterWebBrowserManagerListener(
            WebBrowserManagerListener browserManagerListener) {
        // The argument is not compared: any call clears whichever listener is current, even one
        // registered by someone else.
        mBrowserManagerListener = null;
    }

    public interface WebBrowserManagerListener {
        public void onNeedCloseWindow();
    }

    /**
     * Extends the base listener so setActionBarVisible and setBackgroundTransparent can detect it
     * with instanceof while older listeners keep working.
     */
    public interface WebBrowserManagerListenerExt extends WebBrowserManagerListener {
        /**
         * Method onSetActionBarVisible <br>
         * Description: 设置ActionBar是否显示<br>
         *
         * @param visible
         * @return void 返回类型<br>
         */
        public void onSetActionBarVisible(boolean visible);

        /**
         * Method onSetBackgroundTransparent <br>
         * Description: 设置容器的背景是否透明<br>
         *
         * @param isTransparent
         * @return void 返回类型<br>
         */
        public void onSetBackgroundTransparent(boolean isTransparent);
    }
}
