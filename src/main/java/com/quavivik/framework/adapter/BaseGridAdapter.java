package com.quavivik.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Simple Base Adapter for GridView
 *
 * @param <Data>
 */
public abstract class BaseGridAdapter<Data> extends BindableAdapter<Data> {

    /**
     * Holds the view last returned for position 0, so it can be bound again once position 1 is
     * requested.
     */
    private View mFirstView;

    public BaseGridAdapter(Context context) {
        super(context);
    }

    public BaseGridAdapter(Context context, List<Data> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = onNewItemView(LayoutInflater.from(getContext()), parent);
        }

        // Position 0 is bound here, and bound again when position 1 is requested.
        if (position == 0) {
            mFirstView = convertView;
            onBindItemView(mFirstView, getItem(0), 0, parent);
            convertView = mFirstView;
        } else {
            if (convertView == mFirstView) {
                mFirstView = null;
            }
            // Position 0 is bound again just before position 1, using the saved view rather than
            // the current convertView.
            if (position == 1 && mFirstView != null) {
                onBindItemView(mFirstView, getItem(0), 0, parent);
            }

            onBindItemView(convertView, getItem(position), position, parent);
        }

        return convertView;
    }
}
