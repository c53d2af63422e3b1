/*
 * Shows a SharePanelView as a whole screen. It takes the ShareModel and an optional ShareConfig
 * from the intent extras and hands them to the panel. The activity closes when the panel reports a
 * cancel.
 */
package com.quavivik.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.share.model.ShareModel;

/**
 * 全屏的分享面板
 */
public class FullScreenShareActivity extends Activity {

    private static final String EXTRA_SHARE_MODEL = "share_model";
    private static final String EXTRA_SHARE_CONFIG = "share_config";

    public static void start(Context context, ShareModel shareModel) {
        // Passes no config, so onCreate later hands the panel a null ShareConfig.
        start(context, shareModel, null);
    }

    public static void start(Context context, ShareModel shareModel, ShareConfig shareConfig) {
        Intent intent = new Intent(context, FullScreenShareActivity.class);
        intent.putExtra(EXTRA_SHARE_MODEL, shareModel);
        intent.putExtra(EXTRA_SHARE_CONFIG, shareConfig);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_panel_dialog);
        SharePanelView panel = (SharePanelView) findViewById(R.id.share_panel_dialog);
        // The config is applied before the model; it is null when the one-argument start was used.
        panel.setShareConfig((ShareConfig) getIntent().getSerializableExtra(EXTRA_SHARE_CONFIG));
        panel.setShareModel(this, (ShareModel) getIntent().getSerializableExtra(EXTRA_SHARE_MODEL));
        panel.setOnCancelListener(new SharePanelView.OnCancelListener() {
            @Override
            public void onCancel() {
                finish();
            }
        });
    }
}
