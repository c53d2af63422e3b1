/*
 * Handles a JavaScript network request. It rejects a request with an empty host, or one made while
 * the device reports no network, and otherwise sends it through NetworkAPI. The asynchronous
 * result is turned into calls to the page's success, fail and complete callbacks. Each request's
 * start, finish, success and fail are also reported to the shared JSNetworkRequestManager
 * singleton. Failures are also sent as an analytics event, with an extra error report when the
 * request's action param is login.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.interfaces.http.APIResponse;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.R;
import com.quavivik.js.api.APICallbackWithRequest;
import com.quavivik.js.api.NetworkAPI;
import com.quavivik.js.model.NetworkRequestData;
import com.quavivik.js.util.JSNetworkRequestManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRequestDataProcessor implements BaseDataProcessor
{

    /**
     * Event name under which each failed request is reported to BIIntruder in uploadFailBI.
     */
    public static final String KEY_JS_NETWORK_ERROR = "js_sdk_network_request_error";

    /**
     * Keys of the analytics map built in uploadFailBI: the failure code and message go under these
     * two, and the request details go under HOST, PATH, METHOD and BODY below.
     */
    public static final String ERROR_CODE="error_code";
    public static final String ERROR_MESSAGE="error_message";
    public static final String INTENT_CODE_KEY = "http_code";
    public static final String INTENT_MESSAGE_KEY = "http_message";
    public static final String INTENT_URL_KEY = "url";
    public static final String HOST="host";
    public static final String PATH="path";
    public static final String URL="url";
    public static final String METHOD="method";
    public static final String BODY="body";
    public static final String NETWORK_STATUS="network_status";

    public static final String ACTION_ON_REQUEST_START = "com.quavivik.js.on_request_start";
    public static final String ACTION_ON_REQUEST_SUCCESS = "com.quavivik.js.on_request_success";
    public static final String ACTION_ON_REQUEST_ERROR = "com.quavivik.js.on_request_error";
    private static final String ACTION_KEY = "action";
    public static final String ERROR_MODULE = "com.quavivik.account.h5";

    /**
     * Compared case-insensitively with the request's action param, so login, LOGIN or Login all
     * trigger the extra error report.
     */
    private static final String LOGIN_KEY = "login";
    private static final int ERROR_MODULE_CODE = 109;

    @Override
    public void process(final Context context, final BaseJSModelData modelData, String callBack, final JSCallback jsCallback)
    {
        // modelData must be a NetworkRequestData or the cast throws ClassCastException; the
        // callBack argument is ignored because the request carries its own three callback names.
        final NetworkRequestData networkRequestData = (NetworkRequestData) modelData;

        final String successCallback = networkRequestData.getSuccessCallback();
        final String failCallback = networkRequestData.getFailCallback();
        final String completeCallback = networkRequestData.getCompleteCallback();

        // Early exits report only to the fail callback, with status -1; the complete callback is
        // not called on these paths.
        if(TextUtils.isEmpty(networkRequestData.getHost()))
        {
            String error = JSONUtil.getInstance().addStatus(-1).addMessage("host cannot be null.").build();
            JSEvent.callJSMethod(jsCallback,failCallback,error);
            return;
        }

        // Checked before any request is built, so no lifecycle events reach
        // JSNetworkRequestManager while offline.
        if(!NetworkUtils.isNetWorkAvailable(context))
        {
            String error = JSONUtil.getInstance().addStatus(-1).addMessage(context.getString(R.string.js_sdk_no_network)).build();
            JSEvent.callJSMethod(jsCallback,failCallback,error);
            return;
        }

        LogUtils.i(networkRequestData.toString());
        request(context,jsCallback,networkRequestData,successCallback,failCallback,completeCallback);
    }

    private void request(final Context context, final JSCallback jsCallback, final NetworkRequestData networkRequestData, final String successCallback, final String failCallback,
                         final String completeCallback)
    {
        NetworkAPI.request(networkRequestData, new APICallbackWithRequest()
        {
            // Runs when NetworkAPI starts the request; the manager is told first, then the start
            // time is logged with host + path as the URL.
            @Override
            public void onRequestStart()
            {
                JSNetworkRequestManager.getInstance().onStart(networkRequestData);
                LogUtils.i("request url: " + networkRequestData.getHost() + networkRequestData.getPath() + ".start time:" + System.currentTimeMillis());
            }

            @Override
            public void onRequestFinish()
            {
                JSNetworkRequestManager.getInstance().onFinish(networkRequestData);
            }

            @Override
            public void onRequestSuccess(int code, String responseString)
            {
                LogUtils.i(responseString + ",code:" + code );
                // Success and complete both receive the raw response body converted by
                // toJSArgument, success first; the manager is notified only after the page has
                // been answered.
                JSEvent.callJSMethod(jsCallback,successCallback,JSONUtil.toJSArgument(responseString));
                JSEvent.callJSMethod(jsCallback,completeCallback,JSONUtil.toJSArgument(responseString));

                // getRequest() comes from APICallbackWithRequest; its response object is passed to
                // the manager along with the body and the HTTP code.
                APIResponse<String> response = getRequest().getResponse();
                JSNetworkRequestManager.getInstance().onSuccess(networkRequestData, responseString, code, response);
                LogUtils.i("request url: " + networkRequestData.getHost() + networkRequestData.getPath() + ".success time:" + System.currentTimeMillis());
            }

            @Override
            public void onRequestFail(int code, String responseString, Throwable throwable)
            {
                LogUtils.i(responseString + ",code:" + code);

                // Starts empty, so a body that is not JSON or has no message field leads to the
                // localized fallback below.
                String errorMessage = "";
                try
                {
                    JSONObject fail = new JSONObject(responseString);
                    errorMessage = fail.getString("message");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    LogUtils.e("parsing message from failure request:" + e.getMessage());
                }

                // The fallback needs a context to read the string resource; with a null context
                // the message stays empty.
                if(TextUtils.isEmpty(errorMessage) && context != null)
                {
                    errorMessage = context.getString(R.string.js_sdk_request_fail);
                }

                // Example: code 500 with body {"message":"busy"} gives status 500 and message busy
                // to the fail callback, while complete still gets the raw body rather than this
                // error object.
                String error = JSONUtil.getInstance().addStatus(code).addMessage(errorMessage).build();
                JSEvent.callJSMethod(jsCallback,failCallback,error);
                JSEvent.callJSMethod(jsCallback,completeCallback,JSONUtil.toJSArgument(responseString));
                // Analytics are sent before the manager is notified; any exception inside
                // uploadFailBI is caught there, so the manager call and the final log still run.
                uploadFailBI(errorMessage, code, networkRequestData, context);
                APIResponse<String> response = getRequest().getResponse();
                JSNetworkRequestManager.getInstance().onFail(networkRequestData, responseString, code, response);
                LogUtils.i("request url: " + networkRequestData.getHost() + networkRequestData.getPath() + ".fail time:" + System.currentTimeMillis());
            }
        });
    }

    /**
     * 埋点
     * @param errorMessage
     * @param errorCode
     * @param networkRequestData
     */
    private void uploadFailBI(String errorMessage, int errorCode,NetworkRequestData networkRequestData,Context ctx)
    {
        if(networkRequestData == null)
        {
            return;
        }

        try
        {

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(HOST,networkRequestData.getHost());
            hashMap.put(PATH,networkRequestData.getPath());
            hashMap.put(METHOD,networkRequestData.getMethod());
            hashMap.put(ERROR_CODE,String.valueOf(errorCode));
            hashMap.put(ERROR_MESSAGE,errorMessage);

            // Params and headers are merged after the fixed keys, so a param or header named host,
            // path, method, error_code or error_message replaces that value; body is put last and
            // so always holds the request body.
            if(networkRequestData.getParams() != null)
            {
                hashMap.putAll(networkRequestData.getParams());
            }
            if(networkRequestData.getHeaders() != null)
            {
                hashMap.putAll(networkRequestData.getHeaders());
            }
            hashMap.put(BODY,networkRequestData.getBody());

            BIIntruder.instance().onEvent(ctx,KEY_JS_NETWORK_ERROR,hashMap);

            // A failure is also sent as an error, with module code 109 and the context's class
            // name, only when the action param equals login (ignoring case).
            String action = (String) networkRequestData.getParams().get(ACTION_KEY);
            if (LOGIN_KEY.equalsIgnoreCase(action)) {
                BIIntruder.instance().onError(ctx.getClass().getName(), ERROR_MODULE_CODE, ERROR_MODULE, hashMap);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
