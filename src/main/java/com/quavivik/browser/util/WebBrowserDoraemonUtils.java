/*
 * Registers a listener with the DoraemonSDK singleton that turns each resource state code into a
 * label and writes it to the info log. When JSSDK has a debug-info listener, the label is also
 * forwarded as a DEBUG web-view log entry tagged with the resource's original name.
 */
package com.quavivik.browser.util;

import com.quavivik.common.util.LogUtils;
import com.quavivik.doraemon.DoraemonSDK;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.js.JSSDK;
import com.quavivik.js.model.HJLogType;
import com.quavivik.js.model.HJWebViewLog;

public class WebBrowserDoraemonUtils {

    public static void setOnDoraemonStateListener() {
        DoraemonSDK.getInstance().setOnDoraemonStateListener(new DoraemonSDK.OnDoraemonStateListener() {
            // Kept in the listener rather than the method, so a code the switch does not handle
            // repeats the label from the previous call.
            String stateMessage = "";
            @Override
            public void forceUpdateOnlineUrl(String url) {


            }

            @Override
            public void onStateChanged(HJKitResource hjKitResource, int state) {
                switch (state) {
                    case 1001:
                        stateMessage = "DOWNLOADING";
                        break;
                    case 1002:
                        stateMessage = "DOWNLOADED";
                        break;
                    case 1003:
                        stateMessage = "DOWNLOAD_FAILED";
                        break;
                    case 1004:
                        stateMessage = "UNZIPPED";
                        break;
                    case 1005:
                        stateMessage = "UNZIP_FAILED";
                        break;
                    case 1007:
                        stateMessage = "VERIFY_FAILED";
                        break;
                    case 1006:
                        stateMessage = "VERIFIED";
                        break;
                    case 1008:
                        stateMessage = "FORCE_UPDATE_NEEDED";
                    default:
                        break;
                }

                LogUtils.i(stateMessage);

                // The message reads "originalName:LABEL", so a resource in state 1002 yields its
                // original name followed by ":DOWNLOADED".
                HJWebViewLog hjWebViewLog = new HJWebViewLog(hjKitResource.getOriginalName() + ":" + stateMessage, HJLogType.DEBUG, 1);
                if (JSSDK.getInstance().getOnDebugInfoListener() != null) {
                    JSSDK.getInstance().getOnDebugInfoListener().sendDebugInfo(hjWebViewLog);
                }

            }
        });
    }

}
