/*
 * A popup dropdown that shows one row per NavigatorInfo with its title in a single TextView. Rows
 * are inflated once and then reused: a ViewHolder stored as the view's tag keeps the TextView
 * lookup, so recycled rows skip findViewById.
 */
package com.quavivik.browser.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivik.browser.R;
import com.quavivik.js.model.NavigatorInfo;

public class ActionBarDropdownList extends PopupList<NavigatorInfo> {

    public ActionBarDropdownList(Context context) {
        super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View getItemView(int position, NavigatorInfo itemData, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.web_popup_list_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.text = (TextView) convertView.findViewById(R.id.textView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves a recycled row showing whatever text it held before.
        if (itemData != null) {
            holder.text.setText(itemData.getTitle());
        }
        return convertView;
    }

    private class ViewHolder {
        TextView text;
    }
}
