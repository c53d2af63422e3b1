/*
 * Holds the resource ids for a custom update dialog: the layout plus the view ids of its title,
 * description, confirm and cancel views. The constructor sets them, there are no setters, and the
 * getters only read them back.
 */
package com.quavivik.framework.automaticupdate;

public class DialogLayoutConfig {
    private int layoutResId;
    private int titleResId, confirmResId, cancelResId, descriptionResId;

    public DialogLayoutConfig(int layoutResId, int titleResId, int confirmResId,
            int cancelResId, int descriptionResId) {
        this.layoutResId = layoutResId;
        this.titleResId = titleResId;
        this.confirmResId = confirmResId;
        this.cancelResId = cancelResId;
        this.descriptionResId = descriptionResId;
    }


    public int getLayoutResId() {
        return layoutResId;
    }

    public int getCancelResId() {
        return cancelResId;
    }

    public int getConfirmResId() {
        return confirmResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    public int getTitleResId() {
        return titleResId;
    }
}
