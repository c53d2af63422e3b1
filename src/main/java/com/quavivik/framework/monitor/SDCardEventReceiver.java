/*
 * Maps media mount, unmount and removal broadcasts to onSDCardMounted or onSDCardUnMounted on each
 * registered listener.
 */
package com.quavivik.framework.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * <p>描述: 用来检测SD卡挂载/移除的广播接收器类 </p>
 */
public class SDCardEventReceiver extends SystemEventReceiver<SDCardEventListener> {

    public SDCardEventReceiver(SystemEventMonitor monitor) {
        super(monitor);
    }

    @Override
    public IntentFilter buildIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry a file: data URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("file");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both unmounted and removed take the unmounted branch; only ACTION_MEDIA_MOUNTED counts
        // as mounted.
        boolean mounted = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
        for (SDCardEventListener l : mEventListeners) {
            if (mounted) {
                l.onSDCardMounted();
            } else {
                l.onSDCardUnMounted();
            }
        }
    }
}
