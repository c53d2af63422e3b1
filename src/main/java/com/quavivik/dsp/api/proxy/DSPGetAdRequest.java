/*
 * Ties DSPRequest to a DSPTemplateParamEntity parameter and a DSPEntity result.
 * DSPTransactionUtils picks out objects of this type, and DSPProxyAPI.getAdData batches them.
 */
package com.quavivik.dsp.api.proxy;

import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.api.entity.DSPTemplateParamEntity;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

public class DSPGetAdRequest extends DSPRequest<DSPTemplateParamEntity, DSPEntity> {

    public DSPGetAdRequest(String url, DSPTemplateParamEntity param, RestVolleyCallback<DSPEntity> callback) {
        super(url, param, callback);
    }

    @Override
    public void execute() {

    }
}
