/*
 * A concrete bar activity built on one fixed layout: it supplies the layout id, finds the content
 * container and every bar child by id, and sizes the bar root before building the holder. The
 * height is given in dp and is read inside onCreateActionBar, so setActionBarHeightByDP only has
 * an effect when called before super.onCreate. After the base setup, it hides the right text, the
 * left text and the right icon.
 */
package com.quavivik.acionbar;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.common.util.DisplayUtils;

public class ActionBarActivity extends AbsActionBarActivity {

    private int mActionBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate and overrides its defaults: here the right text is GONE and
        // the right icon is INVISIBLE, the reverse of the base class.
        getHJActionBar().getActionTxt().setVisibility(View.GONE);
        getHJActionBar().getLeftTxt().setVisibility(View.GONE);
        getHJActionBar().getActionIcon().setVisibility(View.INVISIBLE);
    }

    @Override
    protected ViewGroup onLoadContentGroup() {
        return (ViewGroup) findViewById(R.id.base_content);
    }

    @Override
    protected int onLoadLayoutId() {
        return R.layout.action_bar_activity_layout;
    }

    @Override
    protected ActionBar onCreateActionBar() {
        View baseActionBarView = findViewById(R.id.base_action_bar);
        // The bar height is applied only here, so a later setActionBarHeightByDP call does not
        // resize an existing bar.
        baseActionBarView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getActionBarHeight()));

        ActionBar actionBar = new ActionBar(baseActionBarView,
                (ViewGroup) findViewById(R.id.base_action_bar_custom),
                (ImageView) findViewById(R.id.base_action_bar_back_icon),
                (TextView) findViewById(R.id.base_action_bar_action_back_txt),
                (ImageView) findViewById(R.id.base_action_bar_action_icon),
                (ImageView) findViewById(R.id.base_action_bar_action_icon_2),
                (ImageView) findViewById(R.id.base_action_bar_action_icon_3),
                (TextView) findViewById(R.id.base_action_bar_action_txt),
                (TextView) findViewById(R.id.base_action_bar_title),
                findViewById(R.id.base_back_and_title_margin_view),
                findViewById(R.id.action_bar_shadow)
        );

        return actionBar;
    }

    @Override
    protected void setActionIcon(int iconId) {
        super.setActionIcon(iconId);
        // The base class leaves the text INVISIBLE; making it GONE also frees the text's space
        // when an icon is shown.
        getHJActionBar().getActionTxt().setVisibility(View.GONE);
    }

    /**
     * Inflates into the super_base_content container directly, bypassing the setContentView
     * routing into the content group.
     */
    protected void setSuperContentView(int layoutResID) {
        ((ViewGroup) findViewById(R.id.super_base_content)).addView(getLayoutInflater().inflate(layoutResID, null));
    }

    /**
     * 隐藏系统导航栏和状态栏
     */
    private void hideNavigation() {
        View decorView = getWindow().getDecorView();

        // Dims the system bars and hides both the navigation bar and the status bar.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * 设置ActionBar的高度，单位是DP
     *
     * @param actionBarHeight
     */
    public void setActionBarHeightByDP(int actionBarHeight) {
        // The value is stored in dp; 0, the field's default, selects 48 dp in getActionBarHeight.
        this.mActionBarHeight = actionBarHeight;
    }

    /**
     * 获取ActionBar的高度, 单位px, 默认48DP
     *
     * @return
     */
    public int getActionBarHeight() {
        // With no height set, the field is 0 and 48 dp is converted; after
        // setActionBarHeightByDP(56), 56 dp is converted by DisplayUtils.dp2px instead.
        return DisplayUtils.dp2px(mActionBarHeight == 0 ? 48.0F : mActionBarHeight);
    }
}
