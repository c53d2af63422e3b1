package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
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
        final NetworkUploadData networkUploadData = (NetworkUploadData) modelData;
        if(networkUploadData != null)
        {
            File file = new File(networkUploadData.getFilePath());
            if(file.exists())
            {
                ((PostRequest)((PostRequest)new RestVolleyUpload(RunTimeManager.instance().getApplicationContext()).url(networkUploadData.getHost()+networkUploadData.getPath()))
                .addHeaders(networkUploadData.getHeaders())
                .addParams(FILE,file)
                .paramsToMultipartEntity())
                        .execute(String.class, new RestVolleyCallback<String>() {

                            @Override
                            public void onSuccess(int code, String content, Map<String, String> headers, boolean hitCache, long timeSpan, String relayAction) {
                                JSEvent.callJSMethod(jsCallback,networkUploadData.getSuccessCallback(),String.valueOf(content));
                            }

                            @Override
                            public void onFail(int code, String content, Map<String, String> headers, boolean hitCache, long timeSpan, String relayAction) {
                               if(content != null)
                               {
                                   JSEvent.callJSMethod(jsCallback,networkUploadData.getSuccessCallback(),String.valueOf(content));
                               }
                            }
                        });
            }
            else
            {
                JSEvent.callJSMethod(jsCallback,networkUploadData.getSuccessCallback(),"file is empty.");
            }

        }
    }
}
