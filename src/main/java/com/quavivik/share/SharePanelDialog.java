/*
 * Bottom-anchored dialog that hosts a SharePanelView, passing it the model, config and title, and
 * dismissing itself when the view reports a cancel. A static flag keeps a second panel from
 * opening while one is showing: show returns early while the flag is set, and dismiss, cancel and
 * window detach clear it.
 */
package com.quavivik.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.quavivik.share.model.ShareModel;

public class SharePanelDialog extends Dialog {
    private SharePanelView mSharePanelView;
    private int mHeight;
    /**
     * Static, so this flag is shared by every SharePanelDialog and subclass instance rather than
     * kept per dialog.
     */
    private static boolean sIsShown = false;

    public SharePanelDialog(Activity activity) {
        this(activity, (ShareModel)null);
    }

    public SharePanelDialog(Activity activity, ShareModel shareModel) {
        this(activity, shareModel, null);
    }

    public SharePanelDialog(Activity activity, ShareModel shareModel, ShareConfig shareConfig) {
        this(activity, R.style.DialogPanel, shareModel, shareConfig);
    }

    protected SharePanelDialog(Activity context, int themeId) {
        this(context, themeId, null, null);
    }

    /**
     * A touch outside the dialog or the back key cancels the dialog, while the panel's own cancel
     * event dismisses it. Both paths reset sIsShown.
     */
    protected SharePanelDialog(Activity context, int themeId, ShareModel shareModel, ShareConfig shareConfig) {
        super(context, themeId);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.share_panel_dialog);
        mSharePanelView = (SharePanelView) findViewById(R.id.share_panel_dialog);
        mSharePanelView.setShareConfig(shareConfig);
        mSharePanelView.setShareModel(context, shareModel);
        mSharePanelView.setOnCancelListener(new SharePanelView.OnCancelListener() {
            @Override
            public void onCancel() {
                dismiss();
            }
        });
    }

    public void setShareModel(Activity activity, ShareModel model) {
        mSharePanelView.setShareModel(activity, model);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mSharePanelView.setShareTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        mSharePanelView.setShareTitle(titleId);
    }

    /**
     * Read only in show(). A value of zero or less keeps the window's default height, and a change
     * made after show takes effect on the next show.
     */
    public void setHeight(int height) {
        mHeight = height;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        sIsShown = false;
    }

    @Override
    public void cancel() {
        super.cancel();
        sIsShown = false;
    }

    /**
     * Clears the flag even when the window goes away without dismiss or cancel being called, so a
     * later show is not blocked.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sIsShown = false;
    }

    @Override
    public void show() {
        if (sIsShown) {
            return;
        }
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogPanelAnimation);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The width is taken from the full display width in the system resources, not from the
            // activity's window.
            lp.width = Resources.getSystem().getDisplayMetrics().widthPixels;
            if (mHeight > 0) {
                lp.height = mHeight;
            }
            window.setAttributes(lp);
        }
        super.show();
        // Set only after super.show() returns, so the flag marks a dialog that was actually shown.
        sIsShown = true;
    }
}
