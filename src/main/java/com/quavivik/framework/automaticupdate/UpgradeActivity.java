/*
 * Drives the upgrade flow on screen. onCreate reads the VersionData extra and shows the version
 * dialog. Confirming it checks external storage, swaps in a progress dialog and starts
 * DownloadUtils, which reports back as messages to mHandler. Those messages update the progress
 * views and a notification; on success they start installing the downloaded file and finish, and
 * on error they show a message dialog whose dismissal finishes the activity. mDialog holds the
 * dialog currently shown. Forced updates hide the cancel button and make the dialogs uncancelable.
 */
package com.quavivik.framework.automaticupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavivik.common.util.AppUtils;
import com.quavivik.framework.automaticupdate.model.CheckUpdateResult;
import com.quavivik.framework.automaticupdate.utils.DownloadUtils;
import com.quavivik.framework.automaticupdate.utils.UpdateUtils;
import com.quavivik.ui.notification.NotificationFactory;
import com.quavivik.ui.notification.NotificationHelper;
import com.quavivik.ui.notification.ProgressNotificationConfig;

import java.io.File;

/**
 * 透明的升级界面：先显示版本说明对话框（upgrade_my_dialog，或 HJCheckUpdateConfig 配置的布局），
 * 确认后下载新版本，下载中显示进度对话框和通知，完成后打开安装界面。
 */
public class UpgradeActivity extends Activity {

    /**
     * Extra keys shared with HJCheckUpdate, which fills all three when starting this activity.
     */
    static final String EXTRA_VERSION = "upgrade_version";
    static final String EXTRA_ICON = "upgrade_icon";
    static final String EXTRA_APP_NAME = "upgrade_app_name";

    /**
     * One fixed id, so each progress update replaces the same notification instead of stacking new
     * ones.
     */
    private static final int NOTIFICATION_ID = 0x7570;

    private CheckUpdateResult.VersionData mVersion;
    private Dialog mDialog;
    private ProgressBar mProgressBar;
    private TextView mProgressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_activity);
        // Without version data there is nothing to show, so the activity closes at once.
        mVersion = (CheckUpdateResult.VersionData) getIntent().getSerializableExtra(EXTRA_VERSION);
        if (mVersion == null) {
            finish();
            return;
        }
        showVersionDialog();
    }

    private void showVersionDialog() {
        // A layout from HJCheckUpdateConfig takes precedence; otherwise the built-in layout and
        // ids are used. Either way the layout must contain a view for every id, since each
        // looked-up view is used directly.
        DialogLayoutConfig config = HJCheckUpdateConfig.getDialogLayoutConfig();
        if (config == null) {
            config = new DialogLayoutConfig(R.layout.upgrade_my_dialog, R.id.title, R.id.confirm, R.id.cancel, R.id.description);
        }
        mDialog = newDialog(config.getLayoutResId());
        TextView title = (TextView) mDialog.findViewById(config.getTitleResId());
        // The title is the forced or normal heading, a space, then versionName.
        title.setText(getString(mVersion.forceUpdate ? R.string.upgrade_must_title : R.string.upgrade_version_update_title)
                + " " + mVersion.versionName);
        TextView description = (TextView) mDialog.findViewById(config.getDescriptionResId());
        VersionInfoRender render = HJCheckUpdateConfig.getVersionInfoRender();
        // A configured VersionInfoRender fills the description view; otherwise the raw description
        // text is set.
        if (render != null) {
            render.render(description, mVersion.description);
        } else {
            description.setText(mVersion.description);
        }
        TextView confirm = (TextView) mDialog.findViewById(config.getConfirmResId());
        confirm.setText(mVersion.forceUpdate ? R.string.upgrade_must_button_ok : R.string.upgrade_version_update_now);
        // A resource id of 0 means no custom background, so the layout's own is kept.
        if (HJCheckUpdateConfig.getPositiveButtonBackgroundResId() != 0) {
            confirm.setBackgroundResource(HJCheckUpdateConfig.getPositiveButtonBackgroundResId());
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before startDownload, which reassigns mDialog to the progress dialog.
                mDialog.dismiss();
                startDownload();
            }
        });
        View cancel = mDialog.findViewById(config.getCancelResId());
        if (HJCheckUpdateConfig.getNegativeButtonBackgroundResId() != 0) {
            cancel.setBackgroundResource(HJCheckUpdateConfig.getNegativeButtonBackgroundResId());
        }
        // A forced update offers only the confirm button; newDialog also blocks cancelling, so
        // there is no way out.
        cancel.setVisibility(mVersion.forceUpdate ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                finish();
            }
        });
        mDialog.show();
    }

    private void startDownload() {
        // The download needs mounted external storage; otherwise an error dialog appears, and
        // dismissing it finishes the activity.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            showMessage(getString(R.string.upgrade_error_sdcard));
            return;
        }
        LoadingDialogLayoutConfig config = HJCheckUpdateConfig.getLoadingDialogLayoutConfig();
        if (config == null) {
            config = new LoadingDialogLayoutConfig(R.layout.upgrade_my_loading_dialog, R.id.pro_bar, R.id.confirm, R.id.loading_progress_hint);
        }
        mDialog = newDialog(config.getLayoutResId());
        mProgressBar = (ProgressBar) mDialog.findViewById(config.getProgressBarResId());
        mProgressText = (TextView) mDialog.findViewById(config.getProgressTextViewResId());
        mDialog.findViewById(config.getConfirmButtonResId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下载在后台继续，进度留在通知栏
                mDialog.dismiss();
                finish();
            }
        });
        mDialog.show();
        // Results come back as messages to mHandler, with what codes defined in DownloadUtils.
        new DownloadUtils(this, mHandler, mVersion.downloadUrl).execute();
    }

    /**
     * Bound to the main looper, so handleMessage can touch views and dialogs whichever thread
     * sends the messages.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloadUtils.RESULT_LOADING:
                    // arg1 is the percentage: 42 sets the bar to 42 and fills
                    // upgrade_download_progress with 42. The check guards against messages before
                    // startDownload assigns the views.
                    if (mProgressBar != null) {
                        mProgressBar.setProgress(msg.arg1);
                        mProgressText.setText(getString(R.string.upgrade_download_progress, msg.arg1));
                    }
                    notifyProgress(getString(R.string.upgrade_downloading), msg.arg1);
                    break;
                case DownloadUtils.RESULT_DOWNLOAD_SUSS:
                    notifyProgress(getString(R.string.upgrade_download_success), 100);
                    // This path must match where the download was written: the external storage
                    // root plus UpdateUtils.getFileName, i.e. <root>/<package>_upgrade.apk.
                    AppUtils.installApp(getApplicationContext(), Environment.getExternalStorageDirectory() + File.separator
                            + UpdateUtils.getFileName(getApplicationContext()));
                    dismissAndFinish();
                    break;
                case DownloadUtils.RESULT_ERROR:
                // Any unknown what code is handled as a download error.
                default:
                    notifyProgress(getString(R.string.upgrade_download_failed), 0);
                    // showMessage replaces the progress dialog, and dismissing the message
                    // finishes the activity.
                    showMessage(getString(R.string.upgrade_download_dialog_net_error_msg));
                    break;
            }
        }
    };

    private void notifyProgress(String content, int progress) {
        // Rebuilt on each call. Icon and title come from the launching intent, with icon 0 if that
        // extra is missing. The maximum of 100 matches arg1 as a percentage.
        ProgressNotificationConfig config = ProgressNotificationConfig.create()
                .notificationId(NOTIFICATION_ID)
                .icon(getIntent().getIntExtra(EXTRA_ICON, 0))
                .title(getIntent().getStringExtra(EXTRA_APP_NAME))
                .content(content)
                .ticker(getString(R.string.upgrade_notification_title))
                .progressMax(100)
                .progress(progress);
        NotificationHelper.showNotification(getApplicationContext(), NOTIFICATION_ID,
                NotificationFactory.buildProgressNotification(getApplicationContext(), config));
    }

    /**
     * The current dialog is dismissed first. No new dialog is shown once the activity is
     * finishing, so none appears for a closing screen.
     */
    private void showMessage(String message) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (isFinishing()) {
            return;
        }
        mDialog = new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.upgrade_download_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.upgrade_download_button_ok, null)
                .create();
        // Any dismissal, whether through OK or cancel, finishes the activity and ends the flow
        // after an error.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        mDialog.show();
    }

    private void dismissAndFinish() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        finish();
    }

    private Dialog newDialog(int layoutResId) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutResId);
        // Only optional updates can be cancelled; a cancel, such as the back key, finishes the
        // activity. Forced updates ignore it, leaving confirm as the only path.
        dialog.setCancelable(!mVersion.forceUpdate);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                finish();
            }
        });
        return dialog;
    }
}
