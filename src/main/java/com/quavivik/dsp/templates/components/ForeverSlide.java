/*
 * Shows child elements as an endlessly looping, auto-advancing carousel with optional dot
 * indicators. onRenderSelf reads size, padding and behaviour attributes and hides the root;
 * addView then sizes and collects each child, and once the expected count is reached the pager,
 * dots and touch/window listener are set up. The pager reports a huge page count and maps each
 * page to a view by remainder, starting near the middle so it can scroll either way. A handler
 * advances one page per interval, pausing while touched, detached or invisible. The root becomes
 * visible only after every child image has reported its size through the image observer, which
 * also sets the root height.
 */
package com.quavivik.dsp.templates.components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavivik.common.util.NumberUtils;
import com.quavivik.dsp.R;
import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.BaseElementGroup;
import com.quavivik.dsp.templates.MeasureSize;
import com.quavivik.dsp.templates.elements.DSPImageHelper;
import com.quavivik.dsp.templates.utils.TemplatesUtils;
import com.quavivik.dsp.templates.views.TouchFrameLayout;
import com.quavivik.imagerequest.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ForeverSlide extends BaseElementGroup {

    /**
     * Delay between automatic advances, in milliseconds. It is static and rewritten by any
     * instance whose interval attribute is set, so every carousel uses the most recently rendered
     * value.
     */
    private static int AUTO_SCROLL_INTERVAL_TIME = 3000;
    private static final int DEFAULT_INDICATOR_COLOR = 0xFFFFFFFF;
    /**
     * Same colour as the default dots; the selected dot is told apart by its 2.5 times wider shape
     * instead.
     */
    private static final int SELECTED_INDICATOR_COLOR = 0xFFFFFFFF;

    private Context mContext;
    private TouchFrameLayout mRootLayout;
    private LinearLayout mIndicatorLayout;
    private ViewPager mViewPager;
    private AutoScrollHandler mAutoScrollHandler;

    /**
     * Child views in the order added; page p shows the view at p modulo their count.
     */
    private List<View> mViews = new ArrayList<>();
    private GradientDrawable mSelectedDrawable;
    private GradientDrawable mDefaultDrawable;
    private int mItemWidth;
    private int mItemHeight;
    private boolean mIsAutoScroll = true;
    private boolean mIsShowPageAnchor = true;
    private int mIndicatorSize;
    /**
     * Children added so far; reaching getItemSize() triggers pager setup.
     */
    private int mIndex;
    private DSPImageHelper.DSPImageObserver mDSPImageObserver;
    /**
     * Matching image-size callbacks since the last render; the carousel is shown when this equals
     * the item count.
     */
    private int mImageLoadSuccessCount;
    /**
     * Bottom padding below the dots in pixels; zero or negative falls back to twice the dot size.
     */
    private int mAnchorBottomOffset;
    /**
     * Message code used both to post and to cancel the auto-advance.
     */
    private static final int HANDLER_MESSAGE_AUTO_PLAY = 1000 * 100 + 1;

    public ForeverSlide(Context context) {
        mContext = context;
        mRootLayout = new TouchFrameLayout(context);
        mViewPager = new ViewPager(context);
        // The handler's implicit no-argument Handler constructor binds it to the constructing
        // thread's looper, so this must be built on a thread with a looper, normally the main
        // thread.
        mAutoScrollHandler = new AutoScrollHandler(new WeakReference<>(mViewPager));
    }

    @Override
    protected void onRenderSelf() {
        // This size is also each page's size; addView relies on mItemWidth and mItemHeight, so
        // rendering must come before children are added.
        MeasureSize measureSize = TemplatesUtils.computeMeasureSize(mContext, getAttributeSet(), this);
        setSelfMeasureSize(measureSize);
        mItemWidth = measureSize.getWidth();
        mItemHeight = measureSize.getHeight();

        FrameLayout.LayoutParams viewpagerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Clears earlier children so a second render does not stack another pager or dot row.
        mRootLayout.removeAllViews();
        mRootLayout.addView(mViewPager, viewpagerLayoutParams);

        String padding = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("padding"));
        String padding_top = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("padding_top"));
        String padding_bottom = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("padding_bottom"));
        String padding_left = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("padding_left"));
        String padding_right = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("padding_right"));

        // A side-specific value overrides the general padding; for example padding 8 with
        // padding_top 4 gives 4 dp on top and 8 dp on the other three sides.
        int paddingTop = TextUtils.isEmpty(padding_top) ? TemplatesUtils.dp2px(mContext, padding) : TemplatesUtils.dp2px(mContext, padding_top);
        int paddingBottom = TextUtils.isEmpty(padding_bottom) ? TemplatesUtils.dp2px(mContext, padding) : TemplatesUtils.dp2px(mContext, padding_bottom);
        int paddingLeft = TextUtils.isEmpty(padding_left) ? TemplatesUtils.dp2px(mContext, padding) : TemplatesUtils.dp2px(mContext, padding_left);
        int paddingRight = TextUtils.isEmpty(padding_right) ? TemplatesUtils.dp2px(mContext, padding) : TemplatesUtils.dp2px(mContext, padding_right);
        mRootLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // Each flag keeps its default of true when its attribute is absent or empty.
        String autoScrollStr = getAttributeSet().getAttribute("auto_scroll");
        if (!TextUtils.isEmpty(autoScrollStr)) {
            mIsAutoScroll = NumberUtils.toBoolean(autoScrollStr);
        }

        String pageAnchorString = getAttributeSet().getAttribute("page_anchor");
        if (!TextUtils.isEmpty(pageAnchorString)) {
            mIsShowPageAnchor = NumberUtils.toBoolean(pageAnchorString);
        }

        String intervalString = getAttributeSet().getAttribute("interval");
        if (!TextUtils.isEmpty(intervalString)) {
            // The attribute is in seconds: "2" gives 2000 ms.
            AUTO_SCROLL_INTERVAL_TIME = NumberUtils.toInt(intervalString) * 1000;
        }

        String anchorOffsetString = getAttributeSet().getAttribute("anchor_offset");
        if (!TextUtils.isEmpty(anchorOffsetString)) {
            mAnchorBottomOffset = ScreenUtils.dp2px(mContext, NumberUtils.toFloat(anchorOffsetString));
        }

        mImageLoadSuccessCount = 0;
        // Kept hidden until every item's image has reported a size, so a partly loaded carousel is
        // not shown.
        mRootLayout.setVisibility(View.GONE);
        mDSPImageObserver = new DSPImageHelper.DSPImageObserver() {

            @Override
            public void OnImageSizeChangedObserver(String templateTag, int width, int height) {
                // Only callbacks carrying this root's template tag count; callbacks from other
                // templates are ignored.
                if (TextUtils.equals((String) getView().getTag(R.id.template_tag), templateTag)) {
                    mImageLoadSuccessCount += 1;
                    // Fires once, exactly when the count reaches the item count; later callbacks
                    // push it past and do nothing. The height is the one from that last callback
                    // plus vertical padding, e.g. 300 + 12 + 12 = 324 px, and the root must
                    // already have layout params from its parent by then.
                    if (mImageLoadSuccessCount == getItemSize()) {
                        mRootLayout.getLayoutParams().height = paddingTop + height + paddingBottom;
                        mRootLayout.setVisibility(View.VISIBLE);
                        if (mViewPager != null) {
                            // Re-centres on the first item, the same start page initViewPager
                            // uses.
                            mViewPager.setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % getItemSize());
                        }
                    }
                }
            }
        };
    }

    @Override
    public void addView(BaseElement element) {
        if (element != null) {
            // Every page gets the same fixed size taken from onRenderSelf.
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mItemWidth, mItemHeight);
            element.getView().setLayoutParams(layoutParams);
            element.setParentMeasureSize(new MeasureSize(mItemWidth, mItemHeight));
            mViews.add(element.getView());
            ++mIndex;
            // Setup waits for the last child because the adapter and dots need the full list; null
            // elements are skipped and not counted.
            if (mIndex == getItemSize()) {
                onViewAddFinished();
            }
        }
    }

    @Override
    public View getView() {
        return mRootLayout;
    }

    private void onViewAddFinished() {
        initViewPager();
        // A single item gets no dots.
        if (mIsShowPageAnchor && getItemSize() > 1) {
            addIndicators();
        }
        // The listener, and with it observer registration on attach, is installed only here, after
        // all children are in.
        setOnFrameLayoutEventListener();
    }

    private void initViewPager() {
        if (mViewPager != null) {
            mViewPager.setAdapter(new LoopPagerAdapter(mViews));
            // Starts at the largest multiple of the item count not above Integer.MAX_VALUE / 2, so
            // page % count is 0 and the first view and first dot line up, with room to scroll both
            // ways; for 4 items: 1073741823 - 3 = 1073741820.
            mViewPager.setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % getItemSize());
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // With two views one view must serve both neighbours of the current page;
                    // place moves them to the two pages being scrolled between, and a relayout
                    // puts them at their new offsets.
                    if (mViews.size() == 2 && ((LoopPagerAdapter) mViewPager.getAdapter()).place(position)) {
                        mViewPager.requestLayout();
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    if (mIndicatorLayout != null && mIndicatorLayout.getChildCount() > 0) {
                        // Highlights the dot at page modulo item count, e.g. page 1073741821 with
                        // 4 items selects dot 1.
                        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
                            ((ImageView) (mIndicatorLayout.getChildAt(i))).setImageDrawable(i == position % getItemSize() ?
                                    mSelectedDrawable : mDefaultDrawable);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            startAutoScroll();
        }
    }

    private void addIndicators() {
        initIndicatorLayout();
        for (int index = 0; index < getItemSize(); index++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Half the dot size on each side leaves one dot size between neighbours.
            itemParams.leftMargin = mIndicatorSize / 2;
            itemParams.rightMargin = mIndicatorSize / 2;
            // The first dot starts selected because the pager starts on a page whose remainder is
            // 0.
            imageView.setImageDrawable(index == 0 ? mSelectedDrawable : mDefaultDrawable);
            mIndicatorLayout.addView(imageView, itemParams);
        }
        // Added after the pager, so the dots draw above the pages, bottom-aligned in a box as tall
        // as one page.
        FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        parentParams.gravity = Gravity.BOTTOM;
        mRootLayout.addView(mIndicatorLayout, parentParams);
    }

    private void setOnFrameLayoutEventListener() {
        if (mRootLayout != null) {
            mRootLayout.setOnFrameLayoutEventListener(new TouchFrameLayout.OnFrameLayoutEventListener() {
                @Override
                public void onActionDown() {
                    // Pausing on touch down keeps the timer from moving the page under the finger;
                    // up or cancel restarts a full interval.
                    stopAutoScroll();
                }

                @Override
                public void onActionUp() {
                    startAutoScroll();
                }

                @Override
                public void onActionCancel() {
                    startAutoScroll();
                }

                @Override
                public void onAttachedToWindow() {
                    // The image observer is registered only while attached, so size callbacks
                    // arriving while detached are not counted.
                    DSPImageHelper.getInstance().registerObserver(mDSPImageObserver);
                    startAutoScroll();
                }

                @Override
                public void onDetachedFromWindow() {
                    DSPImageHelper.getInstance().unRegisterObserver(mDSPImageObserver);
                    stopAutoScroll();
                }

                @Override
                public void onWindowVisibilityChanged(int visibility) {
                    if (visibility == View.VISIBLE) {
                        startAutoScroll();
                    } else {
                        stopAutoScroll();
                    }
                }
            });
        }
    }

    @Override
    protected void renderChildren(List<BaseElement> children) {

    }

    private void initIndicatorLayout() {
        // 6 dp rounded to the nearest pixel; at density 3, 18 + 0.5 truncates to 18 px.
        mIndicatorSize = (int) (6 * mContext.getResources().getDisplayMetrics().density + 0.5f);
        mDefaultDrawable = getAnchorDrawable(mIndicatorSize, mIndicatorSize, mIndicatorSize, DEFAULT_INDICATOR_COLOR);
        // The selected dot is 2.5 times as wide with the same height and radius, a pill beside the
        // default dots; at 18 px it is 45 px wide.
        mSelectedDrawable = getAnchorDrawable((int) (mIndicatorSize * 2.5), mIndicatorSize, mIndicatorSize, SELECTED_INDICATOR_COLOR);
        mIndicatorLayout = new LinearLayout(mContext);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorLayout.setGravity(Gravity.CENTER);
        int anchorBottomPadding = mAnchorBottomOffset <= 0 ? mIndicatorSize * 2 : mAnchorBottomOffset;
        mIndicatorLayout.setPadding(mIndicatorSize * 2, mIndicatorSize * 2, mIndicatorSize * 2, anchorBottomPadding);
    }

    /**
     * Filled rounded rectangle of the given intrinsic size, used as an indicator dot.
     */
    private GradientDrawable getAnchorDrawable(int width, int height, int radius, int color) {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setSize(width, height);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    private void startAutoScroll() {
        // Clearing first keeps at most one pending advance, so repeated starts from touch, attach
        // and visibility events don't speed up scrolling.
        stopAutoScroll();
        // Nothing is posted when auto scroll is off or no child has been added.
        if (mIsAutoScroll && mViews.size() > 0) {
            mAutoScrollHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_AUTO_PLAY, AUTO_SCROLL_INTERVAL_TIME);
        }
    }

    private void stopAutoScroll() {
        if (mViewPager != null) {
            // Jumping to the current page without animation settles any smooth scroll in progress
            // before the timer is cleared.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem(), false);
        }
        if (mAutoScrollHandler != null) {
            mAutoScrollHandler.removeMessages(HANDLER_MESSAGE_AUTO_PLAY);
        }
    }

    private static class AutoScrollHandler extends Handler {

        ViewPager mViewPager;

        public AutoScrollHandler(WeakReference<ViewPager> viewPager) {
            mViewPager = viewPager.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case HANDLER_MESSAGE_AUTO_PLAY:
                        if (mViewPager != null) {
                            // Advances one page with animation and queues the next advance, so the
                            // chain runs until removeMessages cancels it.
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                            sendEmptyMessageDelayed(HANDLER_MESSAGE_AUTO_PLAY, AUTO_SCROLL_INTERVAL_TIME);
                        }
                        break;
                }
            }
        }
    }

    private class LoopPagerAdapter extends PagerAdapter {

        private List<View> views;

        /**
         * The page each view was last put at. Pages are told apart by these numbers, as with two
         * items one view serves both neighbours of the current page.
         */
        private int[] positions;

        LoopPagerAdapter(List<View> views) {
            this.views = views;
            this.positions = new int[views.size()];
        }

        /**
         * With two items, puts the views at the two pages being scrolled between; returns whether
         * one moved.
         */
        boolean place(int position) {
            // Example: at page 10 the pair should be view 0 at 10 and view 1 at 11; if view 1 was
            // last put at 9, it is moved to 11 and true is returned.
            boolean moved = positions[position % 2] != position || positions[(position + 1) % 2] != position + 1;
            positions[position % 2] = position;
            positions[(position + 1) % 2] = position + 1;
            return moved;
        }

        @Override
        public int getCount() {
            // One view gives a single fixed page; otherwise the count is effectively endless.
            return mViews.size() == 1 ? 1 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            int index = views.indexOf(view);
            // The key from instantiateItem is the page number, so a view matches only the page it
            // was last put at.
            return index >= 0 && object.equals(positions[index]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (views != null && views.size() > 0) {
                view = views.get(position % views.size());
                // Records where this view now sits, overwriting any earlier page that shares its
                // remainder.
                positions[position % views.size()] = position;
                // The same View backs every page with this remainder, so it is detached from its
                // old slot before being added again.
                if (container.equals(view.getParent())) {
                    container.removeView(view);
                }
                container.addView(view);
            }
            // The page number itself is the key handed back to isViewFromObject.
            return position;
        }

        /**
         * Views are left attached here; instantiateItem detaches them when they are reused.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }


    }

}
