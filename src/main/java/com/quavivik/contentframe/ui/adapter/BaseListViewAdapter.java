/*
 * Generic ListView adapter that holds a list of items and one shared UIData binder, and hands view
 * work to BaseListViewHolder. A new row is inflated and passed to init, while a recycled row
 * reuses the holder stored in its tag and is passed to assign.
 */
package com.quavivik.contentframe.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class BaseListViewAdapter<DATA, UIData extends BaseUIData<DATA>> extends BaseAdapter
{
    private List<DATA> dataList;
    
    private int layoutId;
    
    private UIData uiData;

    public BaseListViewAdapter(int layoutId, UIData uiData, List<DATA> DATAList)
    {
        super();
        this.layoutId = layoutId;
        this.uiData = uiData;
        this.dataList = DATAList;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so no rows show until update supplies data.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            BaseListViewHolder<DATA, UIData> holder = new BaseListViewHolder<DATA, UIData>();
            convertView = holder.inflate(layoutId, parent);
            holder.init(uiData, convertView, dataList.get(position));
            // The holder is kept in the tag so recycled rows in the else branch can fetch it back.
            convertView.setTag(holder);
        }
        else
        {
            BaseListViewHolder<DATA, UIData> holder = (BaseListViewHolder<DATA, UIData>) convertView.getTag();
            holder.assign(uiData, convertView, dataList.get(position));
        }
        return convertView;
    }
    
    public void update(List<DATA> list)
    {
        // Stores the given list reference; notifyDataSetChanged makes the ListView redraw with the
        // new count.
        this.dataList = list;
        notifyDataSetChanged();
    }

}
