/*
 * An abstract FragmentActivity base that puts a custom title bar above each screen's content.
 * onCreate first drops the window title through beforeSetContentView and installs the subclass's
 * root layout. It then asks the subclass for the content container and for the bar's child views,
 * which are bundled into the inner ActionBar holder, and wires taps on them to overridable hooks.
 * After the root is installed, every setContentView overload adds its view into the content
 * container instead of replacing the root, so subclass layouts sit below the bar. The protected
 * setters switch the paired views that share a slot, such as the back icon versus the left text
 * and the right icon versus the right text.
 */
package com.quavivik.acionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class AbsActionBarActivity extends FragmentActivity {

    /**
     * ActionBar 实体类
     *
     */
    public class ActionBar {

        /**
         * Holds references to the bar's views as found in the inflated layout, so the outer
         * activity and its subclasses reach them without repeated lookups.
         */
        public ActionBar(View actionBar, ViewGroup customGroup, ImageView back, TextView leftTxt,
                ImageView actionIcon, ImageView secondActionIcon, ImageView thirdActionIcon, TextView actionTxt,
                TextView title, View baseAndTitleMarginView, View actionBarShadow) {
            mActionBar = actionBar;
            mCustomGroup = customGroup;
            mBack = back;
            mActionIcon = actionIcon;
            mSecondActionIcon = secondActionIcon;
            mThirdActionIcon = thirdActionIcon;
            mLeftTxt = leftTxt;
            mActionTxt = actionTxt;
            mTitle = title;
            mBaseAndTitleMarginView = baseAndTitleMarginView;
            mActionBarShadow = actionBarShadow;

            // All eleven views must be non-null, so a wrong or missing id in the subclass layout
            // fails here, during onCreate, rather than at the first setter call.
            if (mActionBar == null || mCustomGroup == null || mBack == null || mLeftTxt == null ||
                    mActionTxt == null || mActionIcon == null || mSecondActionIcon == null || mThirdActionIcon == null ||
                    mBaseAndTitleMarginView == null || mActionBarShadow == null || mTitle == null) {
                throw new NullPointerException("one of the children in actionbar is null");
            }
        }

        public View getActionBar() {
            return mActionBar;
        }

        public ViewGroup getCustomGroup() {
            return mCustomGroup;
        }

        public ImageView getBack() {
            return mBack;
        }

        public ImageView getActionIcon() {
            return mActionIcon;
        }

        public ImageView getSecondActionIcon() {
            return mSecondActionIcon;
        }

        public ImageView getThirdActionIcon() {
            return  mThirdActionIcon;
        }

        public TextView getActionTxt() {
            return mActionTxt;
        }

        public TextView getLeftTxt() {
            return mLeftTxt;
        }

        public TextView getTitle() {
            return mTitle;
        }

        public View getBaseAndTitleMarginView() {
            return mBaseAndTitleMarginView;
        }

        /**
         * Only this view can be swapped after construction; setBackButtonVisibility reads it
         * through the getter, so a replacement takes part in the back/margin toggle from then on.
         */
        public void setBaseAndTitleMarginView(View baseAndTitleMarginView) {
            this.mBaseAndTitleMarginView = baseAndTitleMarginView;
        }

        public View getActionBarShadow() {
            return mActionBarShadow;
        }

        private View mActionBar;
        private ViewGroup mCustomGroup;
        private ImageView mBack;
        private ImageView mActionIcon;
        private ImageView mSecondActionIcon;
        private ImageView mThirdActionIcon;
        private TextView mLeftTxt;
        private TextView mActionTxt;
        private TextView mTitle;
        private View mBaseAndTitleMarginView;
        private View mActionBarShadow;
    }

    /**
     * Two taps on the bar root no more than 1000 ms apart count as a double click.
     */
    private static final int DOUBLE_CLICK_INTERVAL_TIME = 1000;

    private ActionBar mActionBar;
    private ViewGroup mContentGroup;
    /**
     * Root view installed by the first setContentView call; while it is null, the next
     * setContentView replaces the window content instead of adding to mContentGroup.
     */
    private View mParent;
    /**
     * Time of the tap that opened the current double-click window; 0 before any tap, so the first
     * tap always only records its time.
     */
    private long mPreviousClickTime = 0;

    /**
     * When true, the back icon finishes the activity directly instead of going through
     * onBackPressed.
     */
    private boolean mIsBackButtonBeCloseStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android only accepts window feature requests
        // before content is added.
        beforeSetContentView();
        setContentView(onLoadLayoutId());

        // Both lookups run after the root layout is installed, so subclasses can use findViewById
        // here; the content group comes first and mActionBar is still null during
        // onLoadContentGroup.
        mContentGroup = onLoadContentGroup();
        mActionBar = onCreateActionBar();

        // Default state: the right icon is GONE and the right text is INVISIBLE, so the text still
        // reserves its space until a setter changes it.
        mActionBar.getActionIcon().setVisibility(View.GONE);
        mActionBar.getActionTxt().setVisibility(View.INVISIBLE);

        /**
         * ActionBar右侧按钮点击事件封装
         */
        View.OnClickListener actionClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onActionClicked();
            }
        };

        /**
         * ActionBar: SecondActionIcon 右侧第二个按钮点击事件封装
         */
        View.OnClickListener secondActionClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSecondActionClicked();
            }
        };

        /**
         * ActionBar: ThirdActionIcon 右侧第三个按钮点击事件封装
         */
        View.OnClickListener thirdActionClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onThirdActionClicked();
            }
        };

        /**
         * ActionBar双击事件封装
         */
        View.OnClickListener actionBarDoubleClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trace: with no earlier tap, a tap at 5000 ms gives 5000 − 0 > 1000 and only
                // stores 5000; a tap at 5600 gives 600 ≤ 1000 and fires onActionBarDoubleClicked.
                // The stored time is not updated when the hook fires, so a third tap at 5900 fires
                // it again.
                if(System.currentTimeMillis() - mPreviousClickTime > DOUBLE_CLICK_INTERVAL_TIME){
                    mPreviousClickTime = System.currentTimeMillis();
                } else {
                    onActionBarDoubleClicked();
                }
            }
        };

        mActionBar.getActionIcon().setOnClickListener(actionClick);
        mActionBar.getSecondActionIcon().setOnClickListener(secondActionClick);
        mActionBar.getThirdActionIcon().setOnClickListener(thirdActionClick);
        mActionBar.getActionBar().setOnClickListener(actionBarDoubleClickListener);
        // The right text shares the icon's listener, so either one triggers onActionClicked.
        mActionBar.getActionTxt().setOnClickListener(actionClick);

        /**
         * ActionBar左侧文字点击事件封装
         */
        mActionBar.getLeftTxt().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onLeftTextClicked();
            }
        });

        /**
         * ActionBar左侧按钮Back点击事件封装
         */
        mActionBar.getBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked on each tap, so setIsBackButtonBeCloseStatus can be changed at any time
                // after onCreate.
                if (mIsBackButtonBeCloseStatus) {
                    finish();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * 点击左侧文字后被触发
     */
    protected void onLeftTextClicked() {

    }

    /**
     * 设置是否要将Back按钮变为关闭按钮
     *
     * @param isBackButtonBeCloseStatus
     */
    public void setIsBackButtonBeCloseStatus(boolean isBackButtonBeCloseStatus) {
        mIsBackButtonBeCloseStatus = isBackButtonBeCloseStatus;
    }

    /**
     * SetContentView之前的一些准备工作
     */
    protected void beforeSetContentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when the activity pauses. The window token is taken from the
        // focused view, so nothing is done when no view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 加载Layout的layout id
     *
     * @return
     */
    protected abstract int onLoadLayoutId();

    /**
     * 加载ActionBar
     *
     * @return
     */
    protected abstract ActionBar onCreateActionBar();

    /**
     * 加载ContentGroup
     *
     * @return
     */
    protected abstract ViewGroup onLoadContentGroup();

    /**
     * 获取ActionBar
     *
     * @return
     */
    public ActionBar getHJActionBar() {
        return mActionBar;
    }

    /**
     * 设置ActionBar开启或关闭
     * 默认开启
     *
     * @param enable
     */
    protected void setActionBarEnable(boolean enable) {
        // Reads the holder's private field directly, which is allowed because ActionBar is an
        // inner class. The shadow follows the bar, so hiding the bar leaves no stray shadow.
        mActionBar.mActionBar.setVisibility(enable ? View.VISIBLE : View.GONE);
        mActionBar.getActionBarShadow().setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置Back按钮开启
     *
     * @param visibility
     */
    protected void setBackButtonVisibility(boolean visibility){
        mActionBar.getBack().setVisibility(visibility ? View.VISIBLE : View.GONE);
        // The margin view always gets the opposite visibility of the back icon, so exactly one of
        // them occupies the left edge before the title.
        mActionBar.getBaseAndTitleMarginView().setVisibility(visibility ? View.GONE : View.VISIBLE);
    }

    /**
     * 获取ActionBar的id
     *
     * @return
     */
    protected int getActionBarId() {
        // Returns the id the bar's root view has in the layout, which is NO_ID if the layout gives
        // it none.
        return mActionBar.mActionBar.getId();
    }

    /**
     * 获取ContentGroup的id
     *
     * @return
     */
    protected int getContentGroupId() {
        return mContentGroup.getId();
    }

    /**
     * 设置ActionBar背景的颜色
     *
     * @param color
     */
    protected void setActionBarBackgroundColor(int color) {
        mActionBar.mActionBar.setBackgroundColor(color);
    }

    /**
     * 设置ActionBar背景图片
     *
     * @param resource
     */
    protected void setActionBarBackgroundResource(int resource) {
        mActionBar.mActionBar.setBackgroundResource(resource);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The first call, from onCreate, inflates and installs the root. Later calls, for example
        // a subclass calling setContentView with its own layout, inflate that layout into
        // mContentGroup. Inflating without a parent means the inflated root's own layout_
        // attributes are not applied.
        if (mParent == null) {
            mParent = getLayoutInflater().inflate(layoutResID, null);
            super.setContentView(mParent);
        } else {
            mContentGroup.addView(getLayoutInflater().inflate(layoutResID, null));
        }
    }

    @Override
    public void setContentView(View contentView) {
        if (mParent == null) {
            mParent = contentView;
            super.setContentView(mParent);
        } else {
            mContentGroup.addView(contentView);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mParent == null) {
            mParent = view;
            super.setContentView(mParent, params);
        } else {
            // Here the caller's params are passed on, so unlike the other two overloads the added
            // view keeps explicit layout parameters.
            mContentGroup.addView(view, params);
        }
    }

    /**
     * 设置后退键是否可用
     *
     * @param enable
     */
    protected void setBackEnable(boolean enable) {
        // Unlike setBackButtonVisibility, this leaves the margin view untouched.
        mActionBar.getBack().setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置后退键图标
     *
     * @param drawableId
     */
    protected void setBack(int drawableId) {
        // The back icon and the left text share the left slot, so showing the icon hides the text;
        // setLeftActionText does the reverse.
        setBackEnable(true);
        mActionBar.getBack().setImageResource(drawableId);
        mActionBar.getLeftTxt().setVisibility(View.GONE);
    }

    /**
     * 设置后退键图标
     *
     * @param drawable
     */
    protected void setBack(Drawable drawable) {
        setBackEnable(true);
        mActionBar.getBack().setImageDrawable(drawable);
        mActionBar.getLeftTxt().setVisibility(View.GONE);
    }

    /**
     * 设置右边文本按钮
     *
     * @param actionTxtId
     */
    protected void setActionTxt(int actionTxtId) {
        // Switching to text hides the icon with GONE, so the text takes the icon's place.
        mActionBar.getActionIcon().setVisibility(View.GONE);
        mActionBar.getActionTxt().setVisibility(View.VISIBLE);
        mActionBar.getActionTxt().setText(actionTxtId);
    }

    /**
     * 设置右边文本按钮
     *
     * @param actionTxtId
     * @param color
     */
    protected void setActionTxt(int actionTxtId, int color) {
        mActionBar.getActionIcon().setVisibility(View.GONE);
        mActionBar.getActionTxt().setVisibility(View.VISIBLE);
        mActionBar.getActionTxt().setText(actionTxtId);
        // color is a color resource id resolved through getResources().getColor, not an ARGB
        // value.
        mActionBar.getActionTxt().setTextColor(getResources().getColor(color));
    }

    /**
     * 设置右边文本按钮
     *
     * @param actionTxt
     */
    protected void setActionTxt(CharSequence actionTxt) {
        mActionBar.getActionIcon().setVisibility(View.GONE);
        mActionBar.getActionTxt().setVisibility(View.VISIBLE);
        mActionBar.getActionTxt().setText(actionTxt);
    }

    /**
     * 设置右边Icon按钮
     *
     * @param iconId
     */
    protected void setActionIcon(int iconId) {
        // Switching to an icon only makes the text INVISIBLE, so the text's width stays reserved
        // in the bar.
        mActionBar.getActionTxt().setVisibility(View.INVISIBLE);
        mActionBar.getActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getActionIcon().setImageResource(iconId);
    }

    /**
     * 设置右边Icon按钮
     *
     * @param icon
     */
    protected void setActionIcon(Drawable icon) {
        mActionBar.getActionTxt().setVisibility(View.INVISIBLE);
        mActionBar.getActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getActionIcon().setImageDrawable(icon);
    }

    /**
     * 设置右侧第二个Icon按钮
     *
     * @param iconId
     */
    protected void setSecondActionIcon(int iconId) {
        // This class only ever makes the second and third icons visible; their initial visibility
        // comes from the layout.
        mActionBar.getSecondActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getSecondActionIcon().setImageResource(iconId);
    }

    /**
     * 设置右侧第二个Icon按钮
     *
     * @param icon
     */
    protected void setSecondActionIcon(Drawable icon) {
        mActionBar.getSecondActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getSecondActionIcon().setImageDrawable(icon);
    }

    /**
     * 设置右侧第三个Icon按钮
     *
     * @param iconId
     */
    protected void setThirdActionIcon(int iconId) {
        mActionBar.getThirdActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getThirdActionIcon().setImageResource(iconId);
    }

    /**
     * 设置右侧第三个Icon按钮
     *
     * @param icon
     */
    protected void setThirdActionIcon(Drawable icon) {
        mActionBar.getThirdActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getThirdActionIcon().setImageDrawable(icon);
    }

    /**
     * 设置左侧文本按钮
     *
     * @param text
     */
    protected void setLeftActionText(String text) {
        // Showing the left text hides the back icon, because both occupy the same left slot.
        mActionBar.getLeftTxt().setVisibility(View.VISIBLE);
        mActionBar.getLeftTxt().setText(text);
        mActionBar.getBack().setVisibility(View.GONE);
    }

    /**
     * 设置左侧文本按钮
     *
     * @param resourceID
     */
    protected void setLeftActionText(int resourceID) {
        // Resolves the string resource, then follows the same path as the String overload.
        setLeftActionText(getString(resourceID));
    }

    /**
     * 设置自定义ActionBar
     *
     * @param customActionBar
     */
    protected void setCustomActionBar(View customActionBar) {
        // Clears the group first, so it holds at most the one custom view most recently set.
        mActionBar.getCustomGroup().removeAllViews();
        mActionBar.getCustomGroup().addView(customActionBar);
    }

    /**
     * 右侧Action按钮或文本单击时触发
     */
    protected void onActionClicked() {

    }

    /**
     * ActionBar中第二个ActionIcon单击时触发
     */
    protected void onSecondActionClicked() {

    }

    /**
     * ActionBar双击时触发
     */
    protected void onActionBarDoubleClicked() {

    }

    /**
     * 右侧第三个ActionIcon单击时触发
     */
    protected void onThirdActionClicked() {

    }

    @Override
    public void setTitle(CharSequence title) {
        // super.setTitle keeps the activity's own title in sync, and the same text is mirrored
        // into the bar's title view; setTitle needs onCreate to have built the bar.
        super.setTitle(title);
        mActionBar.getTitle().setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // The int overload passes the resource id straight to the TextView, which resolves it
        // itself.
        mActionBar.getTitle().setText(titleId);
    }
}
