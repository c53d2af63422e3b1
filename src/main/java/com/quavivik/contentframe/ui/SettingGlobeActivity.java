/*
 * Global settings screen that shows the app version, deletes the external image cache on request
 * and logs the user out; the logout button is shown only while AccountManager reports a logged-in
 * user.
 */
package com.quavivik.contentframe.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.account.AccountManager;
import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.contentframe.R;
import com.quavivik.contentframe.util.FileUtil;

/**
 * 全局设置：版本、清除缓存、退出登录
 */
public class SettingGlobeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_globe);
        // If the package lookup fails the version stays empty, so the label shows only the prefix
        // and a trailing space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tvSettingGlobeVersion)).setText(getString(R.string.setting_globe_version) + " " + version);
        // Visibility is decided once in onCreate and is not updated if the login state changes
        // while the screen is open.
        findViewById(R.id.btnSettingGlobeLogout).setVisibility(AccountManager.instance().isLogin() ? View.VISIBLE : View.GONE);
    }

    public void onClickedClearCache(View v) {
        // FileUtil.delete removes the directory itself as well as its contents; the toast appears
        // whether or not anything was deleted.
        FileUtil.delete(HJStorageHelper.getExternalImageCacheDir(this));
        Toast.makeText(this, R.string.setting_globe_clear, Toast.LENGTH_SHORT).show();
    }

    public void onClickedLogout(View v) {
        AccountManager.instance().logout();
        finish();
    }

    public void onClickedBack(View v) {
        finish();
    }
}
