/*
 * Confirmation dialog for ad actions, built from the ads_dialog layout. The message view and both
 * buttons are looked up once in the constructor. The setters then change their text and click
 * listeners.
 */
package com.quavivik.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 广告动作的确认对话框
 */
public class AdsDialog extends Dialog {

    private final TextView mTvMessage;
    private final Button mBtnOK;
    private final Button mBtnCancel;

    /**
     * The layout must contain all three ids; otherwise findViewById returns null and the setters
     * throw.
     */
    public AdsDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.ads_dialog);
        mTvMessage = (TextView) findViewById(R.id.ads_dialog_message);
        mBtnOK = (Button) findViewById(R.id.ads_dialog_ok);
        mBtnCancel = (Button) findViewById(R.id.ads_dialog_cancel);
    }

    public void setMessage(String message) {
        mTvMessage.setText(message);
    }

    public void setBtnOK(String text, View.OnClickListener listener) {
        mBtnOK.setText(text);
        mBtnOK.setOnClickListener(listener);
    }

    public void setBtnCancel(String text, View.OnClickListener listener) {
        mBtnCancel.setText(text);
        mBtnCancel.setOnClickListener(listener);
    }
}
