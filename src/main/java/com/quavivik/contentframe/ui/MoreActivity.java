/*
 * Shows the layout with the right-hand bottom-bar icon and text marked as selected. Its click
 * handlers either close the screen or open SettingGlobeActivity, and each of those two logs an
 * event through BIUtils.onEvent under this class's name. The handlers take a single View, the
 * signature Android requires for click methods named in a layout. On destruction it calls
 * WebViewUtils.releaseAllWebViewCallback after the base cleanup. The inner ParamBuilder joins an
 * app code, a phone number and a day count into one pipe-separated string.
 */
package com.quavivik.contentframe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quavivik.browser.view.HJWebViewFragment;
import com.quavivik.browser.util.WebViewUtils;
import com.quavivik.contentframe.R;
import com.quavivik.contentframe.constants.ConstantData;
import com.quavivik.contentframe.util.BIUtils;

import java.util.HashMap;

@Deprecated
public class MoreActivity extends BaseActivity {
    
    private final static int RESULT_CODE_RELOAD = 0x378;
    
    private HJWebViewFragment jsWebViewFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.cf_public_activity_more);
        
        //设置下选中“更多”
        findViewById(R.id.cf_bottom_right_icon).setSelected(true);
        findViewById(R.id.cf_bottom_right_text).setSelected(true);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        WebViewUtils.releaseAllWebViewCallback();
    }

    public void onClickedLearning(View v) {
        
        // finish() only schedules the close, so the analytics event on the next line still runs.
        finish();
        BIUtils.onEvent(getClass().getName(), "tab_more", null);
    }
    
    public void onClickedMore(View v) {
    }
    
    public void onClickedSetting(View v) {
        Intent intent = new Intent();
        intent.setClass(this, SettingGlobeActivity.class);
        startActivity(intent);
        
        HashMap<String, String> extra = new HashMap<String, String>();
        // The triggerpath entry records that the settings screen was reached from here, with the
        // value "more".
        extra.put("triggerpath", "more");
        BIUtils.onEvent(getClass().getName(), "setting_click", extra);
    }
    
    private String getParam(String phonenum, int usedays) {
        ParamBuilder builder = new ParamBuilder(phonenum, usedays);
        return builder.toString();
    }
    
    private class ParamBuilder {
        private String appcode = ConstantData.OLD_RESOURCE_PATH_NAME;
        private String phonenum;
        private int usedays;
        
        public ParamBuilder(String phonenum, int usedays) {
            // A null or empty phone number becomes "0", so ("", 30) yields
            // OLD_RESOURCE_PATH_NAME|0|30.
            this.phonenum = (TextUtils.isEmpty(phonenum) ? "0" : phonenum);
            this.usedays = usedays;
        }
        
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(appcode).append("|").append(phonenum).append("|").append(usedays);
            return sb.toString();
        }
    }
}
