/*
 * Extension point for styling the version text, where render simply passes both arguments on to
 * the subclass's onRender.
 */
package com.quavivik.framework.automaticupdate;

import android.widget.TextView;

public abstract class VersionInfoRender{
    public void render(TextView versionTextView, String versionInfo){
        onRender(versionTextView, versionInfo);
    }
    //此方法中设置versionTextView的属性，比如字体大小，颜色等。
    public abstract void onRender(TextView versionTextView, String versionInfo);
}
