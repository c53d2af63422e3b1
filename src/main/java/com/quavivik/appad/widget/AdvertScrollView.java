/*
 * A ScrollView with an advert as the last child of its content LinearLayout. After the first
 * layout with a real size, content shorter than the viewport is stretched to fill it, and the
 * advert takes the remaining height. Reaching the bottom while dragging, or stretching the content
 * at layout, reports Bi_articleend_click through the optional agent. The reported URL is picked
 * afresh by RandomUtil.getBombboxAD each time.
 */
package com.quavivik.appad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quavivik.appad.utils.AndroidUtil;
import com.quavivik.appad.utils.BaseAdvert;
import com.quavivik.appad.utils.RandomUtil;

import java.util.HashMap;

/**
 * Expects a single LinearLayout child whose last child is the advert area.
 */
public class AdvertScrollView extends ScrollView implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 点击代理类
     */
    private BaseAdvert.ADclickAgent adClickAgent;

    /**
     * Optional. While it is null, no Bi_articleend_click events are sent.
     */
    public void setAdclickAgent(BaseAdvert.ADclickAgent adclickagent) {
        this.adClickAgent = adclickagent;
    }

    public AdvertScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each constructor registers the layout listener. onGlobalLayout removes it once the view
        // has a non-zero size.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public AdvertScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public AdvertScrollView(Context context) {
        super(context);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Compares the unmasked action, so only a plain ACTION_MOVE passes.
        if (MotionEvent.ACTION_MOVE == ev.getAction()) {
            int scrollY = getScrollY();
            int height = getHeight();

            // Needs a child at index 0. The bottom is reached when the scroll offset plus the
            // viewport height equals the child's height. For example, 600 + 800 == 1400.
            int scrollViewMeasuredHeight = getChildAt(0).getMeasuredHeight();
            // The event is sent on every move event while the view sits exactly at the bottom, not
            // once per arrival.
            if (scrollY + height == scrollViewMeasuredHeight) {// 底部的直接监听onTouch事件
                if (adClickAgent != null) {
                    // getUrl chooses again on each call, so successive events may carry different
                    // URLs.
                    String url = getUrl();// Url
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("url", url);
                    if (!AndroidUtil.isUrl(url)) {
                        maps.put("Isinstalled", (AndroidUtil.isPkgInstalled(getContext(), "com.quavivik.normandy") ? 1 : 0)
                                + "");
                    }
                    adClickAgent.onEvent(getContext(), "Bi_articleend_click", maps);
                }
            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * 获得底部的Url
     */
    private String getUrl() {
        // Only 0 and 1 map to URLs. Any other value returns "".
        int random = RandomUtil.getBombboxAD(getContext());
        String ad_url = "";
        switch (random) {
        case 0:
            ad_url = "http://m.class.example/classzt/MKTTopic_529/?channel=cpqt";
            break;
        case 1:
            ad_url = "https://app.files.example/android/normandy_edm.apk";
        }
        return ad_url;
    }

    @Override
    public void onGlobalLayout() {
        // Layout passes before the view has a size are skipped, and the listener stays registered
        // for the next pass.
        if (this.getWidth() > 0 && this.getHeight() > 0) {// 确保已经布局的
            if (this.getChildCount() > 0) {
                View view = this.getChildAt(0);
                if (view instanceof LinearLayout) {
                    /**
                     * 判断Content是否比主体内容小(控制是否滚动).因为即使控制最小高度为屏幕大小，当主体内容真的比实际窗口小的时候还是会有空白区域存在
                     */
                    if (view.getHeight() < this.getHeight()) {
                        // The cast relies on ScrollView being a FrameLayout, so its child carries
                        // FrameLayout.LayoutParams. Height is raised to the viewport height.
                        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                        contentParams.height = this.getHeight();
                        view.setLayoutParams(contentParams);

                        /**
                         * 让广告部分的高度撑满ScrollView
                         */
                        LinearLayout lly = (LinearLayout) view;
                        // 最后一个子布局是广告
                        int contenHeight = 0;
                        // Sums the heights of every child except the last one, which is the
                        // advert.
                        int len = lly.getChildCount() - 1;
                        for (int i = 0; i < len; i++) {
                            View childView = lly.getChildAt(i);
                            contenHeight += childView.getHeight();
                        }
                        View adView = lly.getChildAt(lly.getChildCount() - 1);
                        LinearLayout.LayoutParams adParams = (LinearLayout.LayoutParams) adView.getLayoutParams();
                        // The advert gets the leftover space. For example, a 1000 px viewport with
                        // children of 300 and 200 gives the advert 500.
                        adParams.height = this.getHeight() - contenHeight;
                        adView.setLayoutParams(adParams);

                        // When the content is stretched, the advert is already in view, so the
                        // same end-of-article event is reported here.
                        if (adClickAgent != null) {
                            HashMap<String, String> maps = new HashMap<String, String>();
                            String url = getUrl();
                            maps.put("url", url);
                            if (!AndroidUtil.isUrl(url)) {
                                maps.put("Isinstalled", (AndroidUtil.isPkgInstalled(getContext(), "com.quavivik.normandy") ? 1
                                        : 0) + "");
                            }
                            adClickAgent.onEvent(getContext(), "Bi_articleend_click", maps);
                        }
                    }
                }
            }
            // Removed after the first sized layout, so the stretching runs at most once per view.
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

    }
}
