/*
 * Holds the resource ids for a custom loading dialog: the layout plus its progress bar, progress
 * text and confirm button views. The constructor sets them, there are no setters, and the getters
 * only read them back.
 */
package com.quavivik.framework.automaticupdate;

public class LoadingDialogLayoutConfig {
    private int layoutResId;
    private int progressBarResId, confirmButtonResId;
    private int progressTextViewResId;

    public LoadingDialogLayoutConfig(int layoutResId, int progressBarResId,
            int confirmResId, int progressTextViewResId) {
        this.layoutResId = layoutResId;
        this.progressBarResId = progressBarResId;
        // The constructor parameter confirmResId is stored here and returned by
        // getConfirmButtonResId.
        this.confirmButtonResId = confirmResId;
        this.progressTextViewResId = progressTextViewResId;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public int getProgressBarResId() {
        return progressBarResId;
    }

    public int getConfirmButtonResId() {
        return confirmButtonResId;
    }

    public int getProgressTextViewResId() {
        return progressTextViewResId;
    }
}
