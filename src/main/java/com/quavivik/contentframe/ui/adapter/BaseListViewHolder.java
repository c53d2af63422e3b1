package com.quavivik.contentframe.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 仿MVC定义ViewHolder
 * @param <DATA> 数据源
 * @param <UIData> 绑定的Adapter内部的一个UIData类 
 */
public class BaseListViewHolder<DATA, UIData extends BaseUIData<DATA>>
{
    /**
     * Inflates with the list's context; the row is not attached to the parent.
     */
    public View inflate(int layoutId, ViewGroup parent)
    {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * Forwards to UIData. The holder itself keeps no view references.
     */
    public void init(UIData uiData, View convertView, DATA data)
    {
        uiData.init(convertView, data);
    }

    public void assign(UIData uiData, View convertView, DATA data)
    {
        uiData.assign(convertView, data);
    }
}
