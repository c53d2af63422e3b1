/*
 * Shows a single full-screen translucent loading dialog through one shared instance, replacing any
 * dialog that is already shown.
 */
package com.quavivik.js;

import android.app.Dialog;
import android.content.Context;

/**
 * Web端Loading Dialog
 */
public class LoadingDialog {

    private static LoadingDialog mInstance = new LoadingDialog();
    private Dialog mDialog;

    public static LoadingDialog getInstance() {
        if (mInstance == null) {
            mInstance = new LoadingDialog();
        }
        return mInstance;
    }

    private LoadingDialog() {

    }

    public void show(Context context) {
        try {
            // Dismissing first keeps at most one dialog tracked. If building or showing fails, the
            // field is reset to null, so isShowing reports false.
            dismiss();
            mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            mDialog.setContentView(R.layout.js_loading_dialog);
            mDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            mDialog = null;
        }
    }

    /**
     * Unlike show(Context), failures here reach the caller. isCancelable controls both back-key
     * and outside-touch cancelling.
     */
    public void show(Context context, boolean isCancelable) {
        dismiss();
        mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(R.layout.js_loading_dialog);

        mDialog.setCancelable(isCancelable);
        mDialog.setCanceledOnTouchOutside(isCancelable);
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Behaves the same as dismiss(): it closes the dialog and clears the reference.
     */
    public void cancel() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
