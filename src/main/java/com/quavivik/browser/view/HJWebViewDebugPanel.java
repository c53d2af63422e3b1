/*
 * Shows a panel of web view debug logs that the JS SDK reports. The constructor inflates the panel
 * layout into itself, binds a list adapter to one shared log list, and registers a listener on the
 * JSSDK singleton that appends each incoming log and scrolls to it. The close button hides the
 * panel and the clear button empties the list; the listener and both buttons work on the same list
 * and adapter.
 */
package com.quavivik.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavivik.browser.R;
import com.quavivik.browser.debug.DebugPanelAdapter;
import com.quavivik.browser.util.WebBrowserDoraemonUtils;
import com.quavivik.js.JSSDK;
import com.quavivik.js.model.HJWebViewLog;

import java.util.ArrayList;

public class HJWebViewDebugPanel extends LinearLayout {
    private View mLogContainerView;
    private ListView mLogListView;
    private ArrayList<HJWebViewLog> mHJWebViewLogs = new ArrayList<>();


    public HJWebViewDebugPanel(final Context context) {
        this(context, null);
    }

    public HJWebViewDebugPanel(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HJWebViewDebugPanel(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because attachToRoot is true, inflate returns this panel itself, so the lookups below
        // search the panel's own children.
        View rootView = inflater.inflate(R.layout.web_browser_debug_panel, this, true);
        mLogContainerView = rootView.findViewById(R.id.hj_web_browser_log_container);
        mLogListView = (ListView) rootView.findViewById(R.id.log_list_view);

        View closePanelView = rootView.findViewById(R.id.debug_panel_close_image_view);
        View clearPanelView = rootView.findViewById(R.id.debug_panel_clear_image_view);

        // The adapter is handed the same list that the listener and the clear button change, so
        // each later setData call passes back that very list.
        final DebugPanelAdapter debugPanelAdapter = new DebugPanelAdapter(context,
                mHJWebViewLogs);
        mLogListView.setAdapter(debugPanelAdapter);
        JSSDK.getInstance().setOnDebugInfoListener(new JSSDK.OnDebugInfoListener() {
            @Override
            public void sendDebugInfo(HJWebViewLog item) {
                mHJWebViewLogs.add(item);
                debugPanelAdapter.setData(mHJWebViewLogs);
                debugPanelAdapter.notifyDataSetChanged();
                // Scrolls to the newest entry; with a single log the target index is 0.
                mLogListView.smoothScrollToPosition(mHJWebViewLogs.size() - 1);
            }
        });
        WebBrowserDoraemonUtils.setOnDoraemonStateListener();

        closePanelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE only hides the panel; the log list and the SDK listener stay, so logs keep
                // collecting while it is hidden.
                setVisibility(GONE);
            }
        });

        clearPanelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHJWebViewLogs.clear();
                debugPanelAdapter.setData(mHJWebViewLogs);
                debugPanelAdapter.notifyDataSetChanged();
            }
        });


    }
}
