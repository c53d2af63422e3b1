/*
 * Uploads a local file named by the page as a multipart POST to host + path and reports the result
 * to the page's callbacks. A missing file fails at once without any request. On success the
 * response body goes to success and complete; on failure one error object goes to fail and
 * complete.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.NetworkUploadData;
import com.quavivik.restvolley.upload.RestVolleyUpload;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.PostRequest;

import java.io.File;
import java.util.Map;

public class NetworkUploadProcessor implements BaseDataProcessor
{
    public static final String FILE = "file";


    @Override
    public void process(final Context context, BaseJSModelData modelData, String callBack, final JSCallback jsCallback)
    {
        // A null model means no callback is made at all; the callBack argument is unused because
        // the upload data carries its own callback names.
        final NetworkUploadData networkUploadData = (NetworkUploadData) modelData;
        if(networkUploadData != null)
        {
            File file = new File(networkUploadData.getFilePath());
            // The request is built with the application context from RunTimeManager rather than
            // the context passed in, and the file is sent under the form field name file.
            if(file.exists())
            {
                ((PostRequest)((PostRequest)new RestVolleyUpload(RunTimeManager.instance().getApplicationContext()).url(networkUploadData.getHost()+networkUploadData.getPath()))
                .addHeaders(networkUploadData.getHeaders())
                .addParams(FILE,file)
                .paramsToMultipartEntity())
                        .execute(String.class, new RestVolleyCallback<String>() {

                            @Override
                            public void onSuccess(int code, String content, Map<String, String> headers, boolean hitCache, long timeSpan, String relayAction) {
                                JSEvent.callJSMethod(jsCallback,networkUploadData.getSuccessCallback(),JSONUtil.toJSArgument(content));
                                JSEvent.callJSMethod(jsCallback,networkUploadData.getCompleteCallback(),JSONUtil.toJSArgument(content));
                            }

                            @Override
                            public void onFail(int code, String content, Map<String, String> headers, boolean hitCache, long timeSpan, String relayAction) {
                                // The message is the response content, or relayAction when content
                                // is null; for example, code 413 with null content and relayAction
                                // x gives status 413 and message x.
                                String error = JSONUtil.getInstance().addStatus(code).addMessage(content != null ? content : relayAction).build();
                                JSEvent.callJSMethod(jsCallback,networkUploadData.getFailCallback(),error);
                                JSEvent.callJSMethod(jsCallback,networkUploadData.getCompleteCallback(),error);
                            }
                        });
            }
            else
            {
                // The same error object goes to both fail and complete, with JSEvent.STATUS_FAIL
                // as the status.
                String error = JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL).addMessage("file is empty.").build();
                JSEvent.callJSMethod(jsCallback,networkUploadData.getFailCallback(),error);
                JSEvent.callJSMethod(jsCallback,networkUploadData.getCompleteCallback(),error);
            }

        }
    }
}
