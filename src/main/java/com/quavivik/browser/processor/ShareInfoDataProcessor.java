/*
 * Answers a share request started by the page. A null payload is reported back at once with status
 * -1. Otherwise the payload goes to the ShareInstance share callback, and a ShareManager listener
 * is set so that a later success or failure reaches the page's named callback along with the
 * platform name. Start and cancel events send nothing, and with no share callback registered only
 * an error is logged.
 */
package com.quavivik.browser.processor;

import android.app.Activity;
import android.content.Context;

import com.quavivik.browser.R;
import com.quavivik.browser.ShareInstance;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.common.util.LogUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareModel;

/**
 * 普通的网页分享功能, 由网页中主动调用分享功能.
 *
 */
public class ShareInfoDataProcessor implements BaseDataProcessor
{
	@Override
	public <D extends BaseJSModelData> void process(final Context context, D jsEntity, final String callback, final JSCallback jsCallback)
	{
		if (jsEntity == null)
		{
			String jsonErrorData = JSONUtil.getInstance().addStatus(-1).addMessage("share fail,maybe share data json was wrong.").build();
			JSEvent.callJSMethod(jsCallback, callback, jsonErrorData);
		}
		else if (ShareInstance.getInstance().getShareCallback(context) != null && context != null)
		{
			// The casts assume that the bridge parsed this action's JSON into a ShareInfo and that
			// the context is an Activity.
			ShareInfo share = (ShareInfo) jsEntity;
			ShareInstance.getInstance().getShareCallback(context).onShare((Activity) context, share, callback);
			// The listener is set after onShare has been called, so the result reported later uses
			// this request's callback name and jsCallback.
			ShareManager.instance(context).setOnShareListener2(new ShareManager.OnShareListener2()
			{
				@Override
				public void onShareStart(ShareModel shareModel, ShareChannel platform)
				{
				}
				
				@Override
				public void onShareSuccess(ShareModel model, ShareChannel platform)
				{
					String jsonData = JSONUtil.getInstance()
							.addStatus(0)
							.addMessage(context.getString(R.string.share_success))
							.addExtraData("platform", InstantShareInfoDataProcessor.getPlatform(platform.getValue()))
							.build();
					JSEvent.callJSMethod(jsCallback, callback, jsonData);
				}
				
				@Override
				public void onShareFail(ShareModel model, ShareChannel platform)
				{
					String jsonData = JSONUtil.getInstance()
							.addStatus(-1)
							.addMessage(context.getString(R.string.share_fail))
							.addExtraData("platform", InstantShareInfoDataProcessor.getPlatform(platform.getValue()))
							.build();
					JSEvent.callJSMethod(jsCallback, callback, jsonData);
				}
				
				@Override
				public void onShareCancel(ShareModel model, ShareChannel platform)
				{
				}
			});
		}
		else
		{
			LogUtils.e("no share call back");
		}
	}
}
