/*
 * Adapts a list of T for list views. getView inflates a view through onNewItemView only when no
 * recycled view is offered, then calls onBindItemView for every position. The subclass supplies
 * both steps, and the data list can be swapped through setData.
 */
package com.quavivik.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表 Adapter 基类：子类只需创建条目 View（onNewItemView）并绑定数据（onBindItemView），
 * convertView 的复用由本类处理。
 */
public abstract class BindableAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private List<T> mData;

    public BindableAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public BindableAdapter(Context context, List<T> data) {
        mContext = context;
        // A null list becomes an empty ArrayList, so getCount returns 0 instead of throwing.
        mData = data == null ? new ArrayList<T>() : data;
    }

    public Context getContext() {
        return mContext;
    }

    public void setData(List<T> data) {
        // The same null rule applies here; notifyDataSetChanged makes the attached list view query
        // getCount and getView again.
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself (item 3 gets id 3), so it follows the slot, not the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView skips inflation but is still bound below, so onBindItemView must
        // reset every view field it uses.
        if (convertView == null) {
            convertView = onNewItemView(LayoutInflater.from(mContext), parent);
        }
        onBindItemView(convertView, getItem(position), position, parent);
        return convertView;
    }

    protected abstract View onNewItemView(LayoutInflater inflater, ViewGroup parent);

    protected abstract void onBindItemView(View view, T item, int position, ViewGroup parent);
}
