/*
 * Opens a URL from the page in an external viewer through an ACTION_VIEW intent. It replies on the
 * single callBack with status 0, or with -1 when anything in the process throws.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.OpenURLResult;

public class OpenURLResultProcessor implements BaseDataProcessor
{
    @Override
    public void process(Context ctx, BaseJSModelData modelData, String callBack, JSCallback jsCallback)
    {
        try
        {
            Uri uri;
            String url = ((OpenURLResult)modelData).getURL();
            if(!url.startsWith("http"))
            {
                uri = Uri.parse("http:" + url);
            }
            else
            {
                uri = Uri.parse(url);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Throws ActivityNotFoundException when no app can handle the URI, which lands in the
            // catch and reports -1.
            ctx.startActivity(intent);

            String success = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
            JSEvent.callJSMethod(jsCallback,callBack,success);

        }
        catch(Exception e)
        {
            String error = JSONUtil.getInstance().addStatus(-1).addMessage(((OpenURLResult) modelData).getURL() + " :url error").build();
            JSEvent.callJSMethod(jsCallback,callBack,error);
        }
    }
}
