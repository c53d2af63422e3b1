/*
 * Shows HJWebViewLog entries as rows in the debug panel list. onNewItemView inflates a row and
 * stores a Holder with its two text views as the view tag. onBindItemView reads that Holder back
 * to fill in a source label and the log message, so it depends on views built by onNewItemView.
 */
package com.quavivik.browser.debug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivik.browser.R;
import com.quavivik.framework.adapter.BindableAdapter;
import com.quavivik.js.model.HJWebViewLog;

import java.util.List;

public class DebugPanelAdapter extends BindableAdapter<HJWebViewLog> {

    private Context mContext;

    public DebugPanelAdapter(Context context, List<HJWebViewLog> list) {
        super(context, list);
        this.mContext = context;
    }

    @Override
    protected View onNewItemView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.debug_panel_list_item, null);

        Holder holder = new Holder();
        holder.mTagTextView = (TextView) view.findViewById(R.id.tag_text_view);
        holder.mMessageTextView = (TextView) view.findViewById(R.id.textView);

        view.setTag(holder);

        return view;
    }

    @Override
    protected void onBindItemView(View view, HJWebViewLog item, int position, ViewGroup parent) {
        // The cast only works for views created by onNewItemView; a view with any other tag would
        // throw ClassCastException.
        Holder holder = (Holder) view.getTag();
        // from == 0 means the log came from the web page
        holder.mTagTextView.setText(item.getFrom() == 0 ? "web" : "app");
        // Background colour follows the same test as the label: red for web logs (from is 0), blue
        // for any other from value.
        holder.mTagTextView.setBackgroundColor(item.getFrom() == 0 ? mContext
                .getResources().getColor(R.color.debug_panel_red) : mContext.getResources()
                .getColor(R.color.debug_panel_blue));
        holder.mMessageTextView.setText(item.getMessage());
    }

    class Holder {
        TextView mTagTextView;
        TextView mMessageTextView;
    }
}
