/*
 * Base holder for one request that is built now and sent later. It keeps a URL, a PARAM value and
 * a callback for RESULT, each replaceable through a setter, and leaves execute to subclasses.
 * DSPProxyAPI reads the URL, param and callback of each request when it batches them.
 */
package com.quavivik.dsp.api.proxy;

import com.quavivik.restvolley.webapi.RestVolleyCallback;

public abstract class DSPRequest<PARAM, RESULT>{
	private String mUrl;
	private PARAM mParam;
	private RestVolleyCallback<RESULT> mCallback;

	public DSPRequest(String url, PARAM param, RestVolleyCallback<RESULT> callback) {
		this.mUrl = url;
		this.mParam = param;
		this.mCallback = callback;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public PARAM getParam() {
		return mParam;
	}

	public void setParam(PARAM param) {
		this.mParam = param;
	}

	public RestVolleyCallback<RESULT> getCallback() {
		return mCallback;
	}

	public void setCallback(RestVolleyCallback<RESULT> callback) {
		this.mCallback = callback;
	}

	public abstract void execute();
}
