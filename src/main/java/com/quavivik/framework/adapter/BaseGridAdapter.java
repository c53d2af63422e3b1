/*
 * Generic adapter base for a GridView that adds no behaviour of its own; both constructors just
 * pass their arguments to BindableAdapter.
 */
package com.quavivik.framework.adapter;

import android.content.Context;

import java.util.List;

/**
 * Simple Base Adapter for GridView
 *
 * @param <Data>
 */
public abstract class BaseGridAdapter<Data> extends BindableAdapter<Data> {

    public BaseGridAdapter(Context context) {
        super(context);
    }

    public BaseGridAdapter(Context context, List<Data> list) {
        super(context, list);
    }
}
