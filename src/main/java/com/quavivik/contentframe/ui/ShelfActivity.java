/*
 * A support-library Fragment, not an activity: its view is the activity_shelf_4 layout, inflated
 * into the container without attaching to it.
 */
package com.quavivik.contentframe.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.contentframe.R;

public class ShelfActivity extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_shelf_4, container, false);
    }

}
