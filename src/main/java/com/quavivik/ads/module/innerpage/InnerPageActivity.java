/*
 * Shows a full-window ad image for one ad ID, gated by the static init method. init reads the
 * cached ad for that ID and starts this activity only when four checks pass: the first item is
 * effective, a preference flag keyed by the ID and a date string is unset, the item's app
 * identifier is not installed, and the optional listener agrees. When no cached ad exists, init
 * instead registers a callback that prefetches images from the server response. Both paths then
 * request fresh data for the ID. The activity reloads the cached ad, shows its first item, and
 * reports show, click and close events to InnerPageBI.
 */
package com.quavivik.ads.module.innerpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.ImageView;

import com.quavivik.ads.HJAdsManager;
import com.quavivik.ads.HJAdsUtils;
import com.quavivik.ads.R;
import com.quavivik.ads.api.HJAdsApi;
import com.quavivik.ads.api.entity.BaseAdsEntity;
import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.ads.api.entity.HJAdsItem;
import com.quavivik.common.util.DateUtil;
import com.quavivik.framework.api.BaseAPICallback;
import com.quavivik.common.preference.PreferenceHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InnerPageActivity extends Activity {

    /**
     * intent extra key for the ad ID
     */
    public static final String ADS_ID = "adsID";

    /**
     * Control innerPage to show or not
     */
    public interface InnerPageListener {
        boolean didShowInnerPage();
    }

    /**
     * Static so that init, which runs before the activity exists, can hand options to the
     * instance; the latest init call applies to every instance.
     */
    private static InnerPageOptions mInnerPageOptions;

    private String mAdsID;
    private HJAdsEntity mHJAdsEntity;
    private HJAdsItem mHJAdsItem;

    private Context mContext;
    static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private ImageView mIvContent;
    private ImageView mIvClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.innerpage_view);

        mContext = this;
        mAdsID = getIntent().getStringExtra(ADS_ID);
        if (TextUtils.isEmpty(mAdsID)) {
            finish();
        }
        mIvContent = (ImageView) findViewById(R.id.ad_big_bg);
        mIvClose = (ImageView) findViewById(R.id.ad_cancel);

        setupViews();
    }

    private void setupViews() {
        // The data is read again from the local cache rather than passed in the intent, so it
        // reflects the cache at the time the activity is created.
        mHJAdsEntity = HJAdsManager.getInstance().getLocalAdsData(mAdsID);
        if (mHJAdsEntity == null) {
            finish();
        } else {
            List<HJAdsItem> hjAdsItemList = mHJAdsEntity.getHJAdsItems();
            if (hjAdsItemList == null || hjAdsItemList.size() == 0) {
                finish();
            } else {
                // Only the first item is shown, which is the same item init checked for
                // effectiveness and an installed app.
                mHJAdsItem = hjAdsItemList.get(0);
                Picasso.with(mContext).load(mHJAdsItem.getImageUrl()).into(mIvContent);

                mIvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel event is still reported after finish, because finish only
                        // schedules the activity to close.
                        finish();
                        if (mHJAdsEntity != null && mHJAdsItem != null) {
                            InnerPageBI.biOnInnerPageCancel(InnerPageActivity.this.mContext, mHJAdsEntity, mHJAdsItem);
                        }
                    }
                });

                mIvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the static options from the most recent init call, which may be
                        // null.
                        HJAdsManager.getInstance().doAction(mContext, mHJAdsItem, mInnerPageOptions);

                        if (mHJAdsEntity != null && mHJAdsItem != null) {
                            InnerPageBI.biOnInnerPageClick(mContext, mHJAdsEntity, mHJAdsItem);
                        }
                    }
                });

                if (mHJAdsEntity != null && mHJAdsItem != null) {
                    InnerPageBI.biOnInnerPageShow(mContext, mHJAdsEntity, mHJAdsItem);
                }
            }
        }

    }

    /**
     * Must be called with an Activity context, because a successful launch casts it to apply the
     * fade transition.
     */
    public static void init(final Context context, String adsID, InnerPageOptions innerPageOptions) {
        mInnerPageOptions = innerPageOptions;

        HJAdsEntity tempAdsEntity = HJAdsManager.getInstance().getLocalAdsData(adsID);
        BaseAPICallback<BaseAdsEntity> baseAPICallback = null;
        if (tempAdsEntity != null) {
            List<HJAdsItem> hjAdsItemList = tempAdsEntity.getHJAdsItems();

            if (hjAdsItemList != null && hjAdsItemList.size() > 0 && HJAdsManager.getInstance().isAdsEffective(hjAdsItemList.get(0))) {

                // The shown flag is keyed by adsID joined with DateUtil's date string, so once it
                // is set the page is not offered again for that ad until the string changes; for
                // example, ID "a1" and date string "d" give the key "a1d".
                if (!PreferenceHelper.instance(context).getBoolean(adsID + DateUtil.getDateString(""), false)
                        && !HJAdsUtils.isAppInstalled(context, hjAdsItemList.get(0).getAppIdentifier())) {
                    // Null options or a null listener mean always show.
                    if (mInnerPageOptions == null || mInnerPageOptions.mInnerPageListener == null
                            || mInnerPageOptions.mInnerPageListener.didShowInnerPage()) {
                        // The flag is written before the activity starts, so a second init for the
                        // same key does not launch the page twice.
                        PreferenceHelper.instance(context).putBoolean(adsID + DateUtil.getDateString(""), true);

                        Intent intent = new Intent();
                        intent.setClass(context, InnerPageActivity.class);
                        intent.putExtra(InnerPageActivity.ADS_ID, adsID);

                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.ad_fade_in, android.R.anim.fade_out);
                    }
                }
            }
        } else {
            // With no cached ad nothing is shown now; the callback only warms Picasso's cache with
            // the first image of each effective entity in the response.
            baseAPICallback = new BaseAPICallback<BaseAdsEntity>() {
                @Override
                public void onRequestSuccess(BaseAdsEntity pT, int pCode) {

                    List<HJAdsEntity> entries = pT.getHJAdsEntitys();
                    for (HJAdsEntity hjAdsEntity : entries) {

                        List<HJAdsItem> hjAdsItemList = hjAdsEntity.getHJAdsItems();
                        if (hjAdsItemList != null && hjAdsItemList.size() > 0 && HJAdsManager.getInstance().isAdsEffective(hjAdsItemList.get(0))) {
                            Picasso.with(context).load(hjAdsEntity.getHJAdsItems().get(0).getImageUrl()).fetch();
                        }
                    }
                }

                @Override
                public void onRequestFail(BaseAdsEntity pT, int pCode) {

                }
            };
        }

        // Fresh data is requested in both branches; when cached data exists the callback is null
        // and the response is not handled here.
        HJAdsApi.getAdsData(adsID, baseAPICallback);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down outside the window, allowing for the touch slop, is consumed so that the
        // default handler, which can finish the activity on an outside touch, never sees it.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int windowTouchSlop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        // The bounds are widened by the slop on every side; with a slop of 16 and a decor width of
        // 720, x = -20 or x = 740 is outside, while x = -10 or x = 730 is inside.
        return (x < -windowTouchSlop) || (y < -windowTouchSlop) || (x > (decorView.getWidth() + windowTouchSlop)) || (y > (decorView.getHeight() + windowTouchSlop));
    }
}
