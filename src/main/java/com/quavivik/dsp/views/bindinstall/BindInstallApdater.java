/*
 * Builds a list of at most one checkbox row, decided once in the constructor, and keeps each row's
 * checked state in mChooseMaps keyed by position. getView inflates a row on each call, colors its
 * icon and text from Options, and attaches a click listener that flips the stored state and calls
 * notifyDataSetChanged so the list redraws with the new icon.
 */
package com.quavivik.dsp.views.bindinstall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.common.util.NetworkUtils;
import com.quavivik.dsp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for the bind-install checkbox list. Its rows come from mUIFilter, filled by dataFilter.
 */
public class BindInstallApdater extends BaseAdapter {

    private Context mContext ;
    private Options mOptions ;

    /**
     * Entries appear only after a click; each click stores the negation of the current state, so
     * the first click on a row stores false.
     */
    private HashMap<Integer,Boolean> mChooseMaps = new HashMap<Integer,Boolean>() ;

    private ArrayList<Integer>  mUIFilter = new ArrayList<Integer>() ;

    public BindInstallApdater(Context context,String id,Options options){
        mContext = context ;
        mOptions = options ;
        // Runs once, so the network type at construction fixes the row count; a later network
        // change neither adds nor removes the row.
        dataFilter() ;
    }

    private void dataFilter(){
        // One checkbox row, shown only on Wi-Fi when there is an item to install.
        if(hasItem() && NetworkUtils.type(getContext()) ==10)
            mUIFilter.add(0);
    }

    private boolean hasItem(){
        return true;
    }

    @Override
    public int getCount() {
        return mUIFilter.size();
    }

    @Override
    public Object getItem(int position) {
        if(mUIFilter.size()<=position) ;
        return null;
    }

    @Override
    public long getItemId(int position) {
        return mUIFilter.get(position).intValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the tag and click listener set below belong to
        // that view alone.
        View checkboxLayout = LayoutInflater.from(getContext()).inflate(R.layout.dsp_layout_bind_install_checkbox_item,null);

        ImageView checkIv = (ImageView) checkboxLayout.findViewById(R.id.bind_select);
        TextView  checkTv = (TextView) checkboxLayout.findViewById(R.id.bind_text);

        boolean isChoose = isChoose(position) ;
        if(isChoose){
            checkIv.setImageResource(mOptions.ivChooseColor);
        }else {
            checkIv.setImageResource(mOptions.ivNorColor);
        }

        checkTv.setTextColor(mOptions.tvColor);

        checkboxLayout.setTag(position);
        checkboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle the selection state of the clicked row
                int postion = (Integer) v.getTag() ;
                boolean isChoose = isChoose(postion) ;
                mChooseMaps.put(postion,!isChoose) ;
                notifyDataSetChanged();
            }
        });

        return checkboxLayout;
    }


    // rows are selected by default until toggled
    private boolean isChoose(int positon){
        boolean isChoose = true ;
        if(mChooseMaps.containsKey(positon))
            isChoose = mChooseMaps.get(positon) ;

        return isChoose ;
    }

    private Context getContext(){
        return mContext ;
    }


    /**
     * Resource ids for the unchecked icon, the checked icon and the text color; the two icon ids
     * go to setImageResource and tvColor goes to setTextColor.
     */
    public static class Options{
        public int ivNorColor ;
        public int ivChooseColor ;
        public int tvColor ;
    }
}
