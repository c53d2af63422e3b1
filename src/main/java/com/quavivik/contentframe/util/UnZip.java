/*
 * Background thread that installs a downloaded book archive. It unpacks the archive into the
 * book's resource directory, deletes the archive and writes status 1 for the book through
 * DbOpenHelper. It then updates the BookView and shows a toast on the UI thread. On failure the
 * partial directory is removed and the view returns to unready.
 */
package com.quavivik.contentframe.util;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.quavivik.common.util.ZipUtils;
import com.quavivik.contentframe.db.DbOpenHelper;
import com.quavivik.contentframe.provider.EnvironmentProvider;
import com.quavivik.contentframe.ui.BookView;

import java.io.File;

/**
 * 导入下载好的书：把 "<书名>.hj" 压缩包解压到书的目录，删去压缩包，书籍状态改为可打开，书架上的书随之更新
 */
public class UnZip extends Thread {
    private final File mFile;
    private final BookView mBookView;
    private final FragmentActivity mActivity;

    public UnZip(File file, BookView bookView, FragmentActivity activity) {
        mFile = file;
        mBookView = bookView;
        mActivity = activity;
    }

    @Override
    public void run() {
        // Database lookups and file work run on this worker thread; only view changes go through
        // runOnUiThread.
        final int bookId = mBookView.getBookId();
        final DbOpenHelper dbOpenHelper = new DbOpenHelper(mActivity);
        String bookName = dbOpenHelper.getBookName(bookId, mActivity);
        File target = new File(EnvironmentProvider.getResourceCache(mActivity, "hjhearing", bookName));
        boolean imported;
        try {
            // The book directory is cleared first, so files from earlier contents do not mix with
            // the new ones.
            FileUtil.delete(target);
            target.mkdirs();
            ZipUtils.unzip(mFile.getAbsolutePath(), target.getAbsolutePath());
            // The archive is deleted only after unzip returns normally, so a failed extraction
            // leaves it in place.
            mFile.delete();
            dbOpenHelper.updateStatus(mActivity, bookId, 1);
            imported = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Removing the half-filled directory means a failed import leaves no partial content
            // behind.
            FileUtil.delete(target);
            imported = false;
        }
        // Copied into a final local because the anonymous Runnable can only capture final values.
        final boolean success = imported;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    mBookView.setMode(BookView.Mode.ready);
                    // Cover and title are read again from the database after the status change.
                    mBookView.getBookImageView().setImageBitmap(dbOpenHelper.getCurrentBookBg(bookId, mActivity));
                    mBookView.getBookTitleTextView().setText(dbOpenHelper.getBookName(bookId, mActivity));
                    Toast.makeText(mActivity, "书本导入完成", Toast.LENGTH_SHORT).show();
                } else {
                    mBookView.setMode(BookView.Mode.unready);
                    Toast.makeText(mActivity, "书本导入失败，请重新下载", Toast.LENGTH_SHORT).show();
                }
                // The download progress bar is hidden for both outcomes.
                mBookView.getmDownloadSeekBar().setVisibility(View.INVISIBLE);
            }
        });
    }
}
