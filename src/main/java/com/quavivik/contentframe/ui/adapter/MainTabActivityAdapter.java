/*
 * Supplies the pages of the main screen's ViewPager and builds their tab views. getItem creates
 * each fragment on first request and returns the same instance afterwards. The pages are a
 * ShelfFragment that gets the constructor's Shelf as a serializable argument, and an
 * HJWebViewFragment loading a fixed address. onActivityResult and onBackPressed act only on the
 * web page: the first reloads it, and the second steps back in its history and reports whether it
 * did.
 */
package com.quavivik.contentframe.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.browser.WebBrowserJSEvent;
import com.quavivik.browser.view.HJWebViewFragment;
import com.quavivik.contentframe.R;
import com.quavivik.contentframe.constants.ConstantData;
import com.quavivik.contentframe.data.modle.Shelf;
import com.quavivik.contentframe.ui.fragment.ShelfFragment;

/**
 * 主页tab切换器
 */
public class MainTabActivityAdapter extends FragmentPagerAdapter
{
    private ShelfFragment shelfFragment;//书架
    
    private HJWebViewFragment jsWebViewFragment;//发现
    
    private Context context;
    
    
    public MainTabActivityAdapter(Context context, FragmentManager fm, Shelf shelf)
    {
        super(fm);
        this.context = context;
        this.shelf = shelf;
    }

    @Override
    public Fragment getItem(int pagerPosition)
    {
        switch (pagerPosition % PAGE_COUNT)
        {

            case 1:
            {
                // Fragments are cached in fields, so repeated requests for a page return one
                // instance.
                if(jsWebViewFragment == null)
                {
                    jsWebViewFragment = HJWebViewFragment.newInstanse(getUrl(), new MoreJSEvent());
                }
                return jsWebViewFragment;
            }
            default:
            {
                if(shelfFragment == null)
                {
                    shelfFragment = new ShelfFragment();
                    Bundle bundle = new Bundle();
                    // The Shelf is passed as a serializable argument under the key
                    // intent_data_shelf.
                    bundle.putSerializable("intent_data_shelf", shelf);
                    shelfFragment.setArguments(bundle);
                }
            }
            return shelfFragment;
        }
    }

    @Override
    public int getCount() { return PAGE_COUNT; }

    @Override
    public CharSequence getPageTitle(int pagerPosition)
    {
        return null;
    }

    private final static int RESULT_CODE_RELOAD = 0x378;

    /**
     * PAGE_TITLE_RES and PAGE_ICON_RES need one entry per page, because getTabView indexes them by
     * position.
     */
    public static final int PAGE_COUNT = 1;
    
    public static final int[] PAGE_TITLE_RES = {
        R.string.main_tab_learning
    };

    public static final int[] PAGE_ICON_RES = {
        R.drawable.cf_bottom_icon_left_selector
    };
    
    private Shelf shelf;
    
    public View getTabView(int pagerPosition, boolean hasUnReadMessage)
    {
        // Inflated without a parent, so the returned view is not yet attached anywhere.
        View view = LayoutInflater.from(context).inflate(R.layout.cf_public_tab_item, null);

        TextView tv = (TextView) view.findViewById(R.id.cf_bottom_text);
        tv.setText(context.getResources().getString(PAGE_TITLE_RES[pagerPosition]));

        ImageView img = (ImageView) view.findViewById(R.id.cf_bottom_icon);
        img.setImageResource(PAGE_ICON_RES[pagerPosition]);

        return view;
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A result for RESULT_CODE_RELOAD reloads the same address if the web page has been
        // created; other request codes are ignored.
        if (requestCode == RESULT_CODE_RELOAD)
        {
            if (jsWebViewFragment != null)
            {
                jsWebViewFragment.getWebView().loadUrl(getUrl());
            }
        }
    }
    
    /**
     * 后退事件
     * @return
     */
    public boolean onBackPressed()
    {
        // Returns true only when the web page exists and has history to go back to; false leaves
        // the back press to the caller.
        boolean hasCanGoBack = false;
        if (jsWebViewFragment != null && jsWebViewFragment.getWebView() != null && jsWebViewFragment.getWebView().canGoBack())
        {
            jsWebViewFragment.onBackPressed();
            hasCanGoBack = true;
        }
        return hasCanGoBack;
    }

    private String getUrl()
    {
        // The address depends on the app's package name: the two listed package names get one page
        // and every other package gets the other.
        return context.getPackageName().equals("com.hj.nej")||context.getPackageName().equals("com.hj.nsj_e")?"https://mc.contentframe.example/classtopic/detail/92256?ch_campaign=tool14542&ch_source=iapp_anrx_2_gd"
                :"https://ptest.contentframe.example/oral?ch_campaign=tool12271&ch_source=iapp_anrx_2_gd&_fix=true";
    }
    
    /**
     * Adds nothing to WebBrowserJSEvent; the web page is created with an instance of it as its
     * event handler.
     */
    private class MoreJSEvent extends WebBrowserJSEvent
    {
    }

    private String getParam(String phonenum, int usedays)
    {
        ParamBuilder builder = new ParamBuilder(phonenum, usedays);
        return builder.toString();
    }

    private class ParamBuilder
    {
        private String appcode = ConstantData.OLD_RESOURCE_PATH_NAME;

        private String phonenum;

        private int usedays;

        public ParamBuilder(String phonenum, int usedays)
        {
            // An empty or null phone number becomes "0", so toString gives appcode|0|usedays.
            this.phonenum = (TextUtils.isEmpty(phonenum) ? "0" : phonenum);
            this.usedays = usedays;
        }

        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            sb.append(appcode).append("|").append(phonenum).append("|").append(usedays);
            return sb.toString();
        }
    }
    
}
