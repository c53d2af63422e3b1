/*
 * Observer base for DownloadInfo updates that gives onWriteFile an empty default, so subclasses
 * override it only when needed.
 */
package com.quavivik.download;

import com.quavivik.common.anotation.UIUnSafe;
import com.quavivik.download.model.DownloadInfo;

public abstract class DownloadObserver implements AbsDownloadManager.IDownloadObserver<DownloadInfo>{
    
    @UIUnSafe
    public void onWriteFile(long id, long bytesSoFar, long totalBytes){
        
    }

}
