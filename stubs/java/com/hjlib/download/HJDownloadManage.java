// Stand-in for the outside download library's manager (hjlib), which cannot be had here.
// It hands the work on to the app's own com.quavivik.download.DownloadManager.
package com.hjlib.download;

import android.support.v4.app.FragmentActivity;

import com.quavivik.download.DownloadManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 单个下载项的管理：下载记录以 authority 为前缀的 tag 存于 DownloadManager
 */
public class HJDownloadManage {

    private final String mAuthority;
    /** One listening binder per download item in the process, whichever screen made it. */
    private static final Map<String, SingleDownloadBinder> sBinders = new HashMap<>();

    private HJDownloadManage(String authority) {
        mAuthority = authority;
    }

    public static HJDownloadManage newInstance(FragmentActivity activity, String authority) {
        return new HJDownloadManage(authority);
    }

    DownloadManager manager() {
        return DownloadManager.instance();
    }

    String tagOf(String id) {
        return mAuthority + "/" + id;
    }

    /**
     * 同一下载项只保留最新的 binder 收听状态
     */
    void bind(String id, SingleDownloadBinder binder) {
        SingleDownloadBinder old = sBinders.put(tagOf(id), binder);
        if (old != null && old != binder) {
            manager().unregisterDownloadObserver(old.mObserver);
        }
        manager().registerDownloadObserver(binder.mObserver);
    }
}
