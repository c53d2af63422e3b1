/*
 * Base activity that gives each screen a custom title bar and a content area, both taken from a
 * layout the subclass supplies. onCreate calls the subclass hooks in a fixed order:
 * beforeSetContentView, onLoadLayoutId, onLoadContentGroup, then onCreateActionBar. It then wires
 * the bar's views to overridable callbacks for the action, the second action, a double tap on the
 * bar and the back button. The first setContentView call installs the window root, and every later
 * call adds views into the content group. Protected helpers switch bar parts between shown and
 * hidden and set their text and images.
 */
package com.quavivik.framework.app;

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

/**
 * 抽象含有标题栏的Activity
 * 
 */
public abstract class AbsActionBarActivity extends FragmentActivity
{
    /**
     * Built by onCreateActionBar during onCreate and null before that, so the helpers below must
     * not run before onCreate.
     */
    private ActionBar mActionBar;

    /**
     * Target of every setContentView call after the first one; it is set from onLoadContentGroup
     * right after the root layout is installed.
     */
    private ViewGroup mContentGroup;

    /**
     * Longest gap, in milliseconds, between two taps on the bar that still counts as a double tap.
     */
    private static final int DOUBLE_CLICK_INTERVAL_TIME = 1000;
    
    /**
     * Time of the last tap that started a new double-tap window; it starts at 0, so the first tap
     * ever can only start a window.
     */
    private long mPreviousClickTime = 0;
    
    /**
     * Holds the views that make up the title bar so the activity and its subclasses can reach them
     * without looking up ids.
     */
    public class ActionBar
    {
        private View mActionBar;

        private ViewGroup mCustomGroup;

        private ImageView mBack;

        private ImageView mActionIcon; 
        
        private ImageView mSecondActionIcon;

        private TextView mActionTxt;

        private TextView mTitle;

        private View mBaseAndTitleMarginView;

        private View mActionBarShadow;

        public View getActionBar()
        {
            return mActionBar;
        }

        public ViewGroup getCustomGroup()
        {
            return mCustomGroup;
        }

        public ImageView getBack()
        {
            return mBack;
        }

        public ImageView getActionIcon()
        {
            return mActionIcon;
        }

        public ImageView getSecondActionIcon()
        {
            return mSecondActionIcon;
        }
        
        public TextView getActionTxt()
        {
            return mActionTxt;
        }

        public TextView getTitle()
        {
            return mTitle;
        }

        public View getBaseAndTitleMarginView()
        {
            return mBaseAndTitleMarginView;
        }

        public void setBaseAndTitleMarginView(View baseAndTitleMarginView)
        {
            mBaseAndTitleMarginView = baseAndTitleMarginView;
        }

        public View getActionBarShadow()
        {
            return mActionBarShadow;
        }

        public ActionBar(View actionBar, ViewGroup customGroup, ImageView back,
                         ImageView actionIcon, ImageView secondActionIcon, TextView actionTxt, TextView title, View baseAndTitleMarginView,
                         View actionBarShadow)
        {
            mActionBar = actionBar;
            mCustomGroup = customGroup;
            mBack = back;
            mActionIcon = actionIcon;
            mSecondActionIcon = secondActionIcon;
            mActionTxt = actionTxt;
            mTitle = title;
            mBaseAndTitleMarginView = baseAndTitleMarginView;
            mActionBarShadow = actionBarShadow;

            // The second action icon is the only optional child; a null in any other view fails
            // here instead of later in onCreate.
            if (null == mActionBar || null == mCustomGroup || null == mBack
                    || null == mActionIcon || null == mActionTxt
                    || null == mBaseAndTitleMarginView
                    || null == mActionBarShadow || null == mTitle)
            {
                throw new NullPointerException("one of the children in actionbar is null");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this hook runs before
        // the root layout is installed.
        beforeSetContentView();
        // mParent is still null here, so this call inflates the layout and makes it the window
        // root instead of adding it to a group.
        setContentView(onLoadLayoutId());
        mContentGroup = onLoadContentGroup();

        // onCreateActionBar may throw NullPointerException from the ActionBar constructor if the
        // layout lacks a required view.
        mActionBar = onCreateActionBar();
        
        // The bar starts with neither an icon nor text; INVISIBLE keeps the text's space in the
        // layout, while GONE frees the icon's space.
        mActionBar.getActionIcon().setVisibility(View.GONE);
        mActionBar.getActionTxt().setVisibility(View.INVISIBLE);

        View.OnClickListener actionClick = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onActionClicked();
            }
        };

        View.OnClickListener secondActionClick = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onSecondActionClicked();
            }
        };
        
        View.OnClickListener actionBarDoubleClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Example: with the previous tap at 5000 ms, a tap at 7000 is 2000 ms later and
                // starts a new window, while a tap at 5600 is 600 ms later and fires the callback.
                // The stored time is not reset after a double tap, so a further tap at 5900 also
                // fires it.
                if(System.currentTimeMillis() - mPreviousClickTime > DOUBLE_CLICK_INTERVAL_TIME)
                {
                    mPreviousClickTime = System.currentTimeMillis();
                }else
                {
                    onActionBarDoubleClicked();
                }
                
                
            }
        };
        
        mActionBar.getActionIcon().setOnClickListener(actionClick);
        // Only the second icon may be null, so it gets its listener only when it exists.
        if (null != mActionBar.getSecondActionIcon())
        {
            mActionBar.getSecondActionIcon().setOnClickListener(secondActionClick);
        }
        mActionBar.getActionBar().setOnClickListener(actionBarDoubleClickListener);
        // The text and the icon share one listener, so onActionClicked fires whichever of the two
        // is showing.
        mActionBar.getActionTxt().setOnClickListener(actionClick);
        mActionBar.getBack().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        
        
    }
    
    protected void beforeSetContentView()
    {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    
    protected void onActionClicked()
    {
        //重载此方法进行Action点击的处理
    }
    
    protected void onSecondActionClicked()
    {
        //重载此方法进行Second Action点击的处理
    }
    

    protected void onActionBarDoubleClicked()
    {
        // 重载此方法进行ActionBar双击的处理
    }

    protected abstract int onLoadLayoutId();

    /**
     * 加载内容区域容器
     * 
     * @return
     */
    protected abstract ViewGroup onLoadContentGroup();

    protected abstract ActionBar onCreateActionBar();

    @Override
    protected void onPause()
    {
        super.onPause();
        // Hides the soft keyboard when the screen loses the foreground; with no focused view there
        // is no window token to pass, so nothing is done.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != getCurrentFocus())
        {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public ActionBar getHJActionBar()
    {
        return mActionBar;
    }

    /**
     * 设置ActionBar是否可用显示
     * 
     * @param enable
     */
    protected void setActionBarEnable(boolean enable)
    {
        // Hides the bar and its shadow together, so no shadow is left showing without a bar.
        mActionBar.mActionBar.setVisibility(enable ? View.VISIBLE : View.GONE);
        mActionBar.getActionBarShadow().setVisibility(
                enable ? View.VISIBLE : View.GONE);

    }

    /**
     * 设置返回按钮是否可见
     * 
     * @param visiblity
     */
    protected void setBackButtonVisibility(boolean visiblity)
    {
        mActionBar.getBack().setVisibility(visiblity ? View.VISIBLE : View.GONE);
        // The margin view always takes the opposite visibility to the back button, so the title
        // keeps a gap at its start when there is no back button.
        mActionBar.getBaseAndTitleMarginView().setVisibility(
                visiblity ? View.GONE : View.VISIBLE);
    }

    protected int getActionBarId()
    {
        return mActionBar.mActionBar.getId();
    }

    protected int getContentGroupId()
    {
        return mContentGroup.getId();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // Only the first call, made from onCreate, sets the window content; every later call, from
        // a subclass or any other code, adds into mContentGroup instead.
        if (null == mParent)
        {
            // 保留默认设置View的功能
            mParent = getLayoutInflater().inflate(layoutResID, null);
            super.setContentView(mParent);
        }
        else
        {
            mContentGroup.addView(getLayoutInflater().inflate(layoutResID,
                    null));
        }
    }

    @Override
    public void setContentView(View view)
    {
        if (null == mParent)
        {
            // 保留默认设置View的功能
            mParent = view;
            super.setContentView(mParent);
        }
        else
        {
            mContentGroup.addView(view);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        if (null == mParent)
        {
            // 保留默认设置View的功能
            mParent = view;
            super.setContentView(mParent, params);
        }
        else
        {
            mContentGroup.addView(view, params);
        }
    }

    /**
     * Root view of the window, set once by the first setContentView call and used only to tell the
     * first call from later ones.
     */
    private View mParent;

    protected void setBackEnable(boolean enable)
    {
        // Unlike setBackButtonVisibility, this leaves the margin view as it is.
        mActionBar.getBack().setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    protected void setBack(int resId)
    {
        mActionBar.getBack().setImageResource(resId);
    }

    protected void setBack(Drawable d)
    {
        mActionBar.getBack().setImageDrawable(d);
    }

    protected void setActionTxt(int resId)
    {
        // Text and icon share one slot, so showing the text hides the icon.
        mActionBar.getActionIcon().setVisibility(View.GONE);
        mActionBar.getActionTxt().setVisibility(View.VISIBLE);
        mActionBar.getActionTxt().setText(resId);
    }
    
    protected void setActionTxt(int resId, int colorResId)
    {
        mActionBar.getActionIcon().setVisibility(View.GONE);
        mActionBar.getActionTxt().setVisibility(View.VISIBLE);
        mActionBar.getActionTxt().setText(resId);
        // The colour is looked up from a resource id, not passed as an ARGB value.
        mActionBar.getActionTxt().setTextColor(getResources().getColor(colorResId));
    }
    
    protected void setActionTxt(CharSequence seq)
    {
        mActionBar.getActionIcon().setVisibility(View.GONE);
        mActionBar.getActionTxt().setVisibility(View.VISIBLE);
        mActionBar.getActionTxt().setText(seq);
    }

    protected void setActionIcon(int drawableId)
    {
        // The text is made INVISIBLE rather than GONE, matching the starting state set in
        // onCreate.
        mActionBar.getActionTxt().setVisibility(View.INVISIBLE);
        mActionBar.getActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getActionIcon().setImageResource(drawableId);
    }

    protected void setActionIcon(Drawable d)
    {
        mActionBar.getActionTxt().setVisibility(View.INVISIBLE);
        mActionBar.getActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getActionIcon().setImageDrawable(d);
    }
    
    protected void setSecondActionIcon(int drawableId){
    	// Makes the icon visible because nothing shows it by default; it assumes the layout
    	// supplied a second icon.
    	mActionBar.getSecondActionIcon().setVisibility(View.VISIBLE);
    	mActionBar.getSecondActionIcon().setImageResource(drawableId);
    }
    
    protected void setSecondActionIcon(Drawable d){
    	mActionBar.getSecondActionIcon().setVisibility(View.VISIBLE);
    	mActionBar.getSecondActionIcon().setImageDrawable(d);
    }
    
    protected void setCustomActionBar(View view)
    {
    	// Clearing the group first means the custom area holds only the latest view.
    	mActionBar.getCustomGroup().removeAllViews();
    	mActionBar.getCustomGroup().addView(view);
    }

    @Override
    public void setTitle(CharSequence title)
    {
        // Calls super so the activity's own title stays in step with the text shown in the custom
        // bar.
        super.setTitle(title);
        mActionBar.getTitle().setText(title);
    }

    @Override
    public void setTitle(int titleId)
    {
        super.setTitle(titleId);
        mActionBar.getTitle().setText(titleId);
    }

}
