/*
 * Builds Tencent share bundles for QQ friend chats and QZone and hands them to SocialSDK's Tencent
 * instance. Each entry point first checks that the QQ package is installed. If it is missing, it
 * reports the missing client for the channel and finishes the activity. Otherwise it builds the
 * bundle in TaskScheduler's onDoInBackground, where the image URI is processed and ShareManager
 * defaults fill empty fields. onPostExecuteForeground then passes the bundle and the caller's
 * listener to the SDK. The model's imageUrl is overwritten in place with the processed value.
 */
package com.quavivik.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.ShareUtils;
import com.quavivik.share.model.AudioShareMedia;
import com.quavivik.share.model.ShareModel;
import com.quavivik.share.model.VideoShareMedia;
import com.quavivik.social.sdk.SocialSDK;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;

public class QQShare {
	/**
	 * Title falls back to the default title, and summary falls back to a single space. Target URL
	 * order: audio or video URL, else link. If that is not a network address, the target is the
	 * image URL when title and description are both empty and the image is remote, otherwise the
	 * default URL.
	 */
	public static void shareToQZone(final Activity activity, final ShareModel shareModel, final IUiListener listener) {
		if (!checkQQInstallStatus(activity, shareModel, ShareChannel.CHANNEL_QQ_ZONE)) {
			return;
		}

		// 防止在UI线程中执行业务逻辑
		TaskScheduler.execute(new TaskScheduler.Task<ShareModel, Bundle>(shareModel) {
			@Override
			protected Bundle onDoInBackground(ShareModel shareModel) {
				Bundle bundle = new Bundle();

				// 处理imageUrl
				shareModel.imageUrl = ShareUtils.processImageUri(activity, shareModel.imageUrl);

				// QZone always gets req_type 1, whatever media is attached.
				bundle.putInt("req_type", 1);
				// 标题
				bundle.putString("title", TextUtils.isEmpty(shareModel.shareTitle) ? ShareManager.sDefaultTitle : shareModel.shareTitle);
				// 摘要、简介
				bundle.putString("summary", TextUtils.isEmpty(shareModel.description) ? " " : shareModel.description);

				// 处理targetUrl字段
				// 首先取其他类型share target，再取link target
				String targetUrl = shareModel.link;
				if (shareModel.shareMedia instanceof AudioShareMedia) {
					AudioShareMedia audioModel = (AudioShareMedia) shareModel.shareMedia;
					targetUrl = audioModel.url;
				} else if (shareModel.shareMedia instanceof VideoShareMedia) {
					VideoShareMedia videoModel = (VideoShareMedia) shareModel.shareMedia;
					targetUrl = videoModel.url;
				}

				if (!ShareUtils.isNetworkAddress(targetUrl)) {
					// This image-only fallback tests the processed imageUrl, since it was
					// overwritten above.
					if (TextUtils.isEmpty(shareModel.shareTitle) && TextUtils.isEmpty(shareModel.description) && ShareUtils.isNetworkAddress(shareModel.imageUrl)) {
						targetUrl = shareModel.imageUrl;
					} else {
						targetUrl = ShareManager.sDefaultUrl;
					}
				}

				// 被分享后跳转的目标Url
				bundle.putString("targetUrl", targetUrl);

				// 分享图片的URL或者本地路径
				ArrayList<String> imageUrls = new ArrayList<>();
				// The list always holds exactly one entry; the local default image is used when
				// imageUrl is empty.
				imageUrls.add(TextUtils.isEmpty(shareModel.imageUrl) ? ShareManager.sDefaultImageLocal : shareModel.imageUrl);
				bundle.putStringArrayList("imageUrl", imageUrls);

				return bundle;
			}

			@Override
			protected void onPostExecuteForeground(Bundle bundle) {
				SocialSDK.getTencent(activity).shareToQzone(activity, bundle, listener);
			}
		});
	}

	/**
	 * Picks a req_type from the model. Type 5 is a local image-only share. Type 2 is audio, with
	 * audio_url. Type 1 is video, with its URL as target. A plain image-text share puts no
	 * req_type. Title and icon get defaults; summary is passed as is and may be null.
	 */
	public static void shareToQQ(final Activity activity, final ShareModel shareModel, final IUiListener listener) {
		if (!checkQQInstallStatus(activity, shareModel, ShareChannel.CHANNEL_QQ_FRIEND)) {
			return;
		}

		// 防止在UI线程中执行业务逻辑
		TaskScheduler.execute(new TaskScheduler.Task<ShareModel, Bundle>(shareModel) {
			@Override
			protected Bundle onDoInBackground(ShareModel shareModel) {
				Bundle param = new Bundle();

				// 处理imageUrl
				shareModel.imageUrl = ShareUtils.processImageUri(activity, shareModel.imageUrl);

				// 1: 默认图文, 2: 音频, 5: 纯本地图片
				int shareType = 1;
				// Unlike QZone, a non-network link goes straight to the default URL, with no image
				// fallback.
				String targetUrl = ShareUtils.isNetworkAddress(shareModel.link) ? shareModel.link : ShareManager.sDefaultUrl;
				final String shareTitle = TextUtils.isEmpty(shareModel.shareTitle) ? ShareManager.sDefaultTitle : shareModel.shareTitle;
				final String shareIcon = TextUtils.isEmpty(shareModel.imageUrl) ? ShareManager.sDefaultImageLocal : shareModel.imageUrl;
				// This test comes before the media checks, so it wins whenever it holds.
				if (ShareUtils.isOnlyImageShare(shareModel) && ShareUtils.isLocalImage(shareModel.imageUrl)) {
					shareType = 5;
				} else if (shareModel.shareMedia instanceof AudioShareMedia) {
					shareType = 2;
					AudioShareMedia audioModel = (AudioShareMedia) shareModel.shareMedia;
					param.putInt("req_type", shareType);
					param.putString("audio_url", audioModel.url);
				} else if (shareModel.shareMedia instanceof VideoShareMedia) {
					// The video URL replaces targetUrl without the network-address check applied
					// to link.
					shareType = 1;
					param.putInt("req_type", shareType);
					VideoShareMedia videoModel = (VideoShareMedia) shareModel.shareMedia;
					targetUrl = videoModel.url;
				}

				// For type 5 the processed image path goes under imageLocalUrl unchanged, not the
				// default-filled shareIcon.
				if (shareType == 5) {
					param.putInt("req_type", shareType);
					param.putString("title", shareTitle);
					param.putString("targetUrl", targetUrl);
					param.putString("summary", shareModel.description);
					param.putString("imageLocalUrl", shareModel.imageUrl);
				} else {
					param.putString("title", shareTitle);
					param.putString("targetUrl", targetUrl);
					param.putString("summary", shareModel.description);
					param.putString("imageUrl", shareIcon);
				}

				return param;
			}

			@Override
			protected void onPostExecuteForeground(Bundle bundle) {
				SocialSDK.getTencent(activity).shareToQQ(activity, bundle, listener);
			}
		});
	}

	/**
	 * On false the activity has already been finished, so callers must return at once.
	 */
	private static boolean checkQQInstallStatus(Activity activity, ShareModel shareModel, ShareChannel shareChannel) {
		if (!isQQInstalled(activity)) {
			ShareManager.instance(activity).noClientInstalled(activity, shareModel, shareChannel);
			activity.finish();
			return false;
		}
		return true;
	}

	private static boolean isQQInstalled(Context context) {
		boolean isQQInstalled = false;
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = null;
			try {
				// A missing package makes getPackageInfo throw; the exception is caught and
				// logged, leaving info null, so the result is false. A null context also gives
				// false.
				info = pm.getPackageInfo("com.tencent.mobileqq", 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			isQQInstalled = (info != null);
		}
		return isQQInstalled;
	}
}
