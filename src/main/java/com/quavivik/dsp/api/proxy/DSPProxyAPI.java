/*
 * Sends a group of ad requests as one JSON POST and splits the single reply back out to each
 * request's own callback. getAdData gathers each request's param in list order and posts the list
 * as a JSON array to the first request's URL. It then parses the reply body as a list of
 * DSPEntity, in both the success and the failure callback. Replies are paired with requests by
 * position alone, so entity i goes to request i. A body that does not parse, or whose count
 * differs from the request count, fails every request through the private onFail helper with an
 * empty DSPEntity.
 */
package com.quavivik.dsp.api.proxy;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quavivik.common.util.LogUtils;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.api.entity.DSPTemplateParamEntity;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.PostRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DSPProxyAPI {

	/**
	 * A null or empty list returns at once, so nothing is sent and no callback fires.
	 */
	public static void getAdData(final Context context, final ArrayList<DSPGetAdRequest> requestList) {
		if (requestList == null || requestList.size() == 0) {
			return;
		}
		// Params keep the request order, so index i in the body, in the parsed reply and in
		// requestList all refer to the same request.
		final ArrayList<DSPTemplateParamEntity> paramList = new ArrayList<DSPTemplateParamEntity>();
		for (int i = 0; i < requestList.size(); i++) {
			paramList.add(requestList.get(i).getParam());
		}

		PostRequest postRequest = new PostRequest(context);
		// All requests share one POST, so the URLs of the second and later requests are never
		// read.
		postRequest.url(requestList.get(0).getUrl());

		postRequest.addHeader("Content-Type", "application/json").addHeader("Content-Encoding", "gzip")
				.addHeader("Accept-Encoding", "gzip");

		// The body is the JSON array of params; for example, three requests give a three-element
		// array.
		postRequest.setBody(GsonUtils.optToJsonString(paramList));

		postRequest.execute(String.class, new RestVolleyCallback<String>() {
			@Override
			public void onSuccess(int status, String data, Map<String, String> headers, boolean isCache, long execTime,
					String extraMsg) {
				Type type = new TypeToken<List<DSPEntity>>() {
				}.getType();
				// A null result, however optFromJsonString arrives at it, fails every request with
				// the empty-data message.
				List<DSPEntity> list = (List) GsonUtils.optFromJsonString(data, type);
				if (list != null) {
					int size = list.size();
					// Example: three requests and a three-entity reply give entity 0 to request 0,
					// entity 1 to request 1 and entity 2 to request 2. A two-entity reply fails
					// all three requests.
					if (size == requestList.size()) {
						for (int i = 0; i < size; i++) {
							DSPEntity entity = list.get(i);
							if (requestList.get(i).getCallback() != null) {
								requestList.get(i).getCallback()
										.onSuccess(status, (DSPEntity) entity, headers, isCache, execTime, extraMsg);
							}
							// The entity is cached even when the request has no callback, keyed by
							// the SID of the param at the same index.
							DSPUtils.saveCacheAndTime(entity, paramList.get(i).getSID());
						}
					} else {
						DSPProxyAPI.onFail(status, headers, isCache, execTime, "list size is error.", requestList);
					}
				} else {
					DSPProxyAPI.onFail(status, headers, isCache, execTime, "data is empty or to object error.",
							requestList);
				}
				LogUtils.e("request batch api:" + data);
			}

			@Override
			public void onFail(int status, String data, Map<String, String> headers, boolean isCache, long execTime,
					String extraMsg) {
				Type type = new TypeToken<List<DSPEntity>>() {
				}.getType();
				// The failure path parses the body the same way; a list of the matching size gives
				// each callback its own entity through onFail, and nothing is cached on this path.
				List<DSPEntity> list = (List) GsonUtils.optFromJsonString(data, type);
				if (list != null) {
					int size = list.size();
					if (size == requestList.size()) {
						for (int i = 0; i < list.size(); i++) {
							DSPEntity entity = list.get(i);
							if (requestList.get(i).getCallback() != null) {
								requestList.get(i).getCallback()
										.onFail(status, (DSPEntity) entity, headers, isCache, execTime, extraMsg);
							}
						}
					} else {
						DSPProxyAPI.onFail(status, headers, isCache, execTime, "list size is error.", requestList);
					}
				} else {
					DSPProxyAPI.onFail(status, headers, isCache, execTime, "data is empty or to object error.",
							requestList);
				}
				LogUtils.e("request batch api:" + data);
			}
		});
	}

	/**
	 * Fails each request that has a callback, handing it a new empty DSPEntity and the given
	 * message; requests whose callback is null are skipped.
	 */
	private static void onFail(int status, Map<String, String> headers, boolean isCache, long execTime, String extraMsg,
			ArrayList<DSPGetAdRequest> requestList) {
		for (int i = 0; i < requestList.size(); i++) {
			if (requestList.get(i).getCallback() != null) {
				requestList.get(i).getCallback().onFail(status, new DSPEntity(), headers, isCache, execTime, extraMsg);
			}
		}
	}
}
