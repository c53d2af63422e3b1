// Stand-in for the outside download library's listener (hjlib), which cannot be had here.
package com.hjlib.download;

public interface SingleDownloadStatusListener {
    void onDownloadStatusChange(DownloadStatus.Status status);
}
