package com.quavivik.contentframe.ui.adapter;

import android.view.View;

/**
 * Binds DATA to a row view. init runs for newly inflated views; assign runs when a view is reused.
 */
public interface BaseUIData<DATA>
{
    /**
     * 初始化绑定ViewHolder的视图
     * @param view
     * @param data
     */
    public void init(View view, DATA data);

    /**
     * 为ViewHolder绑定数据
     * @param view
     * @param data
     */
    public void assign(View view, DATA data);
}
