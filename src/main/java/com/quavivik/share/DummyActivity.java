/*
 * Runs one share without visible content. start packs a ShareModel and a ShareChannel into one
 * serializable ShareSession extra. onCreate unpacks it, tells ShareManager the share has started
 * and hands the model to that channel's SDK. A single IUiListener reports the SDK's success, error
 * or cancel back to ShareManager, shows the matching toast and finishes. Unhandled channels, and
 * WeChat or Weibo without their client, end the activity at once.
 */
package com.quavivik.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.common.util.ToastUtils;
import com.quavivik.share.model.ShareModel;
import com.quavivik.share.qq.QQShare;
import com.quavivik.social.sdk.SocialSDK;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 无界面的分享页：把内容交给一个渠道，把结果通知 ShareManager 的监听、提示用户并记录失败，然后结束
 */
public class DummyActivity extends Activity {

    private static final String EXTRA_SHARE_SESSION = "share_session";

    private ShareModel mShareModel;
    private ShareChannel mShareChannel;

    public static void start(Activity activity, ShareModel model, ShareChannel channel) {
        Intent intent = new Intent(activity, DummyActivity.class);
        intent.putExtra(EXTRA_SHARE_SESSION, new ShareSession(model, channel));
        activity.startActivity(intent);
        // Zero animations keep the empty activity from visibly sliding in over the caller.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSession session = (ShareSession) getIntent().getSerializableExtra(EXTRA_SHARE_SESSION);
        // A missing session or a missing part ends the activity before onShareStart, so
        // ShareManager hears nothing about this attempt.
        if (session == null || session.getShareModel() == null || session.getShareChannel() == null) {
            finish();
            return;
        }
        mShareModel = session.getShareModel();
        mShareChannel = session.getShareChannel();
        // Start is reported before share() runs, so listeners see it ahead of any result.
        ShareManager.instance(this).onShareStart(mShareModel, mShareChannel);
        share();
    }

    private void share() {
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                ShareManager manager = ShareManager.instance(DummyActivity.this);
                manager.onShareSuccess(mShareModel, mShareChannel);
                ToastUtils.show(DummyActivity.this, manager.getToastShareSuccess(DummyActivity.this));
                finish();
            }

            @Override
            public void onError(UiError error) {
                ShareManager manager = ShareManager.instance(DummyActivity.this);
                manager.onShareFail(mShareModel, mShareChannel);
                ToastUtils.show(DummyActivity.this, manager.getToastShareFail(DummyActivity.this));
                // Of the three listener outcomes only an error is journaled.
                Journal.record(Journal.BI_KEY_SHARE_FAIL, mShareModel, mShareChannel);
                finish();
            }

            @Override
            public void onCancel() {
                ShareManager manager = ShareManager.instance(DummyActivity.this);
                manager.onShareCanceled(mShareModel, mShareChannel);
                ToastUtils.show(DummyActivity.this, manager.getToastShareCancel(DummyActivity.this));
                finish();
            }
        };
        // Only the WeChat and Weibo branches assign this; the QQ branches return before it is
        // read.
        boolean sent;
        switch (mShareChannel) {
            case CHANNEL_QQ_FRIEND:
                // QQShare itself reports a missing QQ and finishes this activity
                QQShare.shareToQQ(this, mShareModel, listener);
                return;
            case CHANNEL_QQ_ZONE:
                QQShare.shareToQZone(this, mShareModel, listener);
                return;
            case CHANNEL_WX_FRIEND:
            case CHANNEL_WX_CIRCLE:
                // Both WeChat channels share one call, and the flag is true only for
                // CHANNEL_WX_CIRCLE, so CHANNEL_WX_FRIEND passes false.
                sent = SocialSDK.shareToWX(this, mShareModel, mShareChannel == ShareChannel.CHANNEL_WX_CIRCLE, listener);
                break;
            case CHANNEL_SINA_WEIBO:
                sent = SocialSDK.shareToWeibo(this, mShareModel, listener);
                break;
            // Any other channel counts as a failed share, with the not-supported toast and its own
            // journal key.
            default:
                ShareManager manager = ShareManager.instance(this);
                manager.onShareFail(mShareModel, mShareChannel);
                ToastUtils.show(this, manager.getToastClientNotSupport(this));
                Journal.record(Journal.BI_KEY_CONTENT_NOT_SUPPORT, mShareModel, mShareChannel);
                finish();
                return;
        }
        // False means the client is not installed and nothing was sent, so no listener callback
        // will come and the activity must end itself here.
        if (!sent) {
            ShareManager.instance(this).noClientInstalled(this, mShareModel, mShareChannel);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish covers every exit, including the listener callbacks, so closing is
        // never animated either.
        overridePendingTransition(0, 0);
    }
}
