package com.quavivik.browser;

import android.webkit.JavascriptInterface;

import com.quavivik.browser.model.AddMessageData;
import com.quavivik.browser.model.CheckAppExistData;
import com.quavivik.browser.model.EmptyJSModelData;
import com.quavivik.browser.model.HideActionBarData;
import com.quavivik.browser.model.HideLoadingData;
import com.quavivik.browser.model.ServiceEnvironment;
import com.quavivik.browser.model.ServiceLogin;
import com.quavivik.browser.model.ServiceRefreshToken;
import com.quavivik.browser.model.ServiceRegister;
import com.quavivik.browser.model.SetBackgroundNotTransparentData;
import com.quavivik.browser.model.SetBackgroundTransparentData;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.browser.model.ShowActionBarData;
import com.quavivik.browser.model.ShowLoadingData;
import com.quavivik.browser.processor.AddMessageDataProcessor;
import com.quavivik.browser.processor.CheckAppExistDataProcessor;
import com.quavivik.browser.processor.GetRegisteredBusinessListProcessor;
import com.quavivik.browser.processor.HNFPProcessor;
import com.quavivik.browser.processor.HideActionBarDataProcessor;
import com.quavivik.browser.processor.HideLoadingDataProcessor;
import com.quavivik.browser.processor.InstantShareInfoDataProcessor;
import com.quavivik.browser.processor.ServiceEnvironmentDataProcessor;
import com.quavivik.browser.processor.ServiceLoginDataProcessor;
import com.quavivik.browser.processor.ServiceRefreshTokenDataProcessor;
import com.quavivik.browser.processor.ServiceRegisterDataProcessor;
import com.quavivik.browser.processor.SetBackgroundNotTransparentDataProcessor;
import com.quavivik.browser.processor.SetBackgroundTransparentDataProcessor;
import com.quavivik.browser.processor.ShareInfoDataProcessor;
import com.quavivik.browser.processor.ShowActionBarDataProcessor;
import com.quavivik.browser.processor.ShowLoadingDataProcessor;
import com.quavivik.common.util.LogUtils;
import com.quavivik.js.JSEvent;

/**
 * Class Name: WebBrowserJSEvent.java <br>
 * Package: com.quavivik.browser <br>
 * Description: 常规浏览中用到的jsevent交互类<br>
 */
public class WebBrowserJSEvent extends JSEvent {

    /**
     * Service登录方法回调 <br>
     * Method service_login
     *
     * @param msg      传递数据
     * @param callback 回调接口
     */
    @JavascriptInterface
    public void service_login(String msg, String callback) {
        // Only service_login logs the incoming message; the other entry points pass it on without
        // logging.
        LogUtils.i("rkk:WebBrowserJSEvent -> service_login: " + msg);
        // Every entry point pairs a fresh model object with a fresh processor, so no state is
        // shared between calls; runJSEvent in JSEvent does the parsing and callback.
        runJSEvent(msg, callback, new ServiceLogin(), new ServiceLoginDataProcessor());
    }

    /**
     * Service注册方法回调 <br>
     * Method service_register
     *
     * @param msg      传递数据
     * @param callback 回调接口
     */
    @JavascriptInterface
    public void service_register(String msg, String callback) {
        runJSEvent(msg, callback, new ServiceRegister(), new ServiceRegisterDataProcessor());
    }

    /**
     * Service分享方法回调 <br>
     * Method service_share <br>
     *
     * @param msg      传递信息
     * @param callback 回调接口
     */
    @JavascriptInterface
    public void service_share(String msg, String callback) {
        runJSEvent(msg, callback, new ShareInfo(), new ShareInfoDataProcessor());
    }

    /**
     * Service分享方法回调 <br>
     * Method service_instantShare <br>
     *
     * @param msg      传递信息
     * @param callback 回调接口
     */
    @JavascriptInterface
    public void service_instantShare(String msg, String callback) {
        // Shares the ShareInfo model with service_share; only the processor differs.
        runJSEvent(msg, callback, new ShareInfo(), new InstantShareInfoDataProcessor());
    }

    /**
     * 获取各APP环境接口 <br>
     * Method service_getEnvironment <br>
     *
     * @param msg      传递信息
     * @param callback 回调接口
     */
    @JavascriptInterface
    public void service_getEnvironment(String msg, String callback) {
        runJSEvent(msg, callback, new ServiceEnvironment(), new ServiceEnvironmentDataProcessor());
    }

    /**
     * Token刷新 <br>
     * Method service_refreshToken
     *
     * @param msg      传递信息
     * @param callback 回调接口
     */
    @JavascriptInterface
    public void service_refreshToken(String msg, String callback) {
        runJSEvent(msg, callback, new ServiceRefreshToken(), new ServiceRefreshTokenDataProcessor());
    }

    /**
     * jsevent判断某个App是否存在 <br>
     * Method: service_isAppExist
     *
     * @param msg      传递内容
     * @param callback 回调接口
     */
    @JavascriptInterface
    public void service_isAppExist(String msg, String callback) {
        runJSEvent(msg, callback, new CheckAppExistData(), new CheckAppExistDataProcessor());
    }

    /**
     * js调用关闭loading <br>
     * Method: service_hideLoading <br>
     *
     * @param msg      传递内容
     * @param callback 回调接口
     */
    @JavascriptInterface
    public void service_hideLoading(String msg, String callback) {
        runJSEvent(msg, callback, new HideLoadingData(), new HideLoadingDataProcessor());
    }

    /**
     * js调用显示loading <br>
     * Method:service_showLoading <br>
     *
     * @param msg      传递内容
     * @param callback 回调接口
     */
    @JavascriptInterface
    public void service_showLoading(String msg, String callback) {
        runJSEvent(msg, callback, new ShowLoadingData(), new ShowLoadingDataProcessor());
    }

    /**
     * js添加信息 Method service_addMessage <br>
     *
     * @param msg      传递信息
     * @param callback 回调接口
     */
    @JavascriptInterface
    public void service_addMessage(String msg, String callback) {
        runJSEvent(msg, callback, new AddMessageData(), new AddMessageDataProcessor());
    }

    /**
     * 显示ActionBar <br>
     * Method:service_showActionBar <br>
     *
     * @param msg      传递信息
     * @param callback 回调接口
     */
    @JavascriptInterface
    public void service_showActionBar(String msg, String callback) {
        runJSEvent(msg, callback, new ShowActionBarData(), new ShowActionBarDataProcessor());
    }

    /**
     * 隐藏ActionBar <br>
     * Method: service_hideActionBar <br>
     *
     * @param msg      传递信息
     * @param callback 回调接口
     */
    @JavascriptInterface
    public void service_hideActionBar(String msg, String callback) {
        runJSEvent(msg, callback, new HideActionBarData(), new HideActionBarDataProcessor());
    }

    /**
     * 设置容器透明<br>
     * Method: service_setBackgroundTransparent
     *
     * @param msg      传递信息
     * @param callback 回调接口
     */
    @JavascriptInterface
    public void service_setBackgroundTransparent(String msg, String callback) {
        runJSEvent(msg, callback, new SetBackgroundTransparentData(),
                new SetBackgroundTransparentDataProcessor());
    }

    /**
     * 设置容器不透明<br>
     * Method: service_setBackgroundNotTransparent
     *
     * @param msg      传递信息
     * @param callback 回调接口
     */
    @JavascriptInterface
    public void service_setBackgroundNotTransparent(String msg, String callback) {
        runJSEvent(msg, callback, new SetBackgroundNotTransparentData(),
                new SetBackgroundNotTransparentDataProcessor());
    }

    /**
     * 获取注册到SDK上的业务<br>
     * Method: service_getRegisteredBusinessList
     *
     * @param msg      传递信息
     * @param callback 回调接口
     */
    @JavascriptInterface
    public void service_getRegisteredBusinessList(String msg, String callback) {
        // Takes no payload fields, so an empty model is parsed from msg.
        runJSEvent(msg, callback, new EmptyJSModelData(), new GetRegisteredBusinessListProcessor());
    }

    /**
     * HNFP打点上报接口<br>
     * Method: hnfp_x2
     *
     * @param msg      传递信息
     * @param callback 回调接口
     */
    @JavascriptInterface
    public void hnfp_x2(String msg, String callback) {
        // The hnfp_x methods differ only in the integer passed to HNFPProcessor: 2, 3 or 5.
        runJSEvent(msg, callback, new EmptyJSModelData(), new HNFPProcessor(2));
    }

    /**
     * HNFP打点上报接口<br>
     * Method: hnfp_x3
     *
     * @param msg      传递信息
     * @param callback 回调接口
     */
    @JavascriptInterface
    public void hnfp_x3(String msg, String callback) {
        runJSEvent(msg, callback, new EmptyJSModelData(), new HNFPProcessor(3));
    }

    /**
     * HNFP打点上报接口<br>
     * Method: hnfp_x5
     *
     * @param msg      传递信息
     * @param callback 回调接口
     */
    @JavascriptInterface
    public void hnfp_x5(String msg, String callback) {
        runJSEvent(msg, callback, new EmptyJSModelData(), new HNFPProcessor(5));
    }
}
