/*
 * Shelf tile that shows one book's cover, title, download progress bar and download, pause and
 * delete buttons. It tracks two kinds of state: the UI mode enum and the numeric book status that
 * DbOpenHelper stores for bookId. A cover click on status 0 runs the download-button logic. A
 * cover click on status 1 runs InitContent, which parses the table of contents if needed and opens
 * TopicActivity. download() checks the SD card, free space and login, then asks for confirmation
 * and triggers the binder. Delete asks for confirmation, then DeleteBookTask resets the book to
 * undownloaded with a grey cover.
 */
package com.quavivik.contentframe.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hjlib.download.SingleDownloadBinder;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.account.AccountManager;
import com.quavivik.contentframe.constants.ConstantData;
import com.quavivik.contentframe.R;
import com.quavivik.contentframe.db.DbOpenHelper;
import com.quavivik.contentframe.fragment.ShelfFragmentSix;
import com.quavivik.contentframe.module.Content;
import com.quavivik.contentframe.provider.EnvironmentProvider;
import com.quavivik.contentframe.util.Check;
import com.quavivik.contentframe.util.FileUtil;
import com.quavivik.contentframe.util.UserPreference;

import java.io.File;

/**
 * 描述： 书籍
 *
 */
public class BookView extends LinearLayout implements View.OnClickListener {
    /**
     * Passed to AccountManager.checkLogin and used by InitContent to post work to the UI thread,
     * so it must be set before those paths run.
     */
    private FragmentActivity parentActivity;
    /**
     * Key for every DbOpenHelper lookup; stays 0 until setBookId is called.
     */
    private int bookId = 0;
    /**
     * 下载进度条
     */
    private SeekBar mDownloadSeekBar;
    /**
     * 下载
     */
    private SingleDownloadBinder mBinder;
    /**
     * 删除
     */
    private Button deleteButton;
    private Button downloadButton;
    /**
     * 暂停
     */
    private Button pauseButton;

    public enum Mode {
        ready, unready, importing, downloading, pause
    }

    /**
     * Null until setMode is called; getFocus switches on it, and a switch on a null enum throws.
     */
    private Mode mode;
    /**
     * 书籍封面
     */
    private ImageView bookImageView;
    private TextView bookTitleTextView;

    /**
     * Created lazily by whichever method needs it first and then reused.
     */
    DbOpenHelper dbOpenHelper = null;

    private ProgressDialog mProgressDialog;

    /**
     * 书籍的整个区域
     */
    private RelativeLayout bookTotalView;

    /**
     * 当前状态
     */
    private int mStatus;

    /**
     * Reference to this tile that InitContent stores in ConstantData.clickOpenBookView.
     */
    private BookView bookView;

    private IOnBookViewClickClearButtonListener mIBookViewClickClearButtonListener;

    /**
     * 构造方法，初始化视图
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public BookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view, so findViews can look up the children afterwards.
        inflate(context, R.layout.book_view, this);
        findViews();
        setListeners();
        bookView = this;
    }

    /**
     * 构造方法，初始化视图
     */
    public BookView(Context context) {
        this(context, null);
    }

    /**
     * 获取视图
     */
    private void findViews() {
        bookTotalView = (RelativeLayout) findViewById(R.id.bookView);
        bookImageView = (ImageView) findViewById(R.id.imageViewBook);
        bookTitleTextView = (TextView) findViewById(R.id.tvBookTitle);
        mDownloadSeekBar = (SeekBar) findViewById(R.id.seekBarDownload);
        downloadButton = (Button) findViewById(R.id.buttonDownload);
        pauseButton = (Button) findViewById(R.id.buttonPause);
        deleteButton = (Button) findViewById(R.id.buttonDelete);

    }

    /**
     * 设置监听事件
     */
    private void setListeners() {
        bookTotalView.setOnClickListener(this);
        bookImageView.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Long press toggles the delete button, but only for a book whose status is 1; returning
        // true consumes the event so no click follows it.
        bookImageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (dbOpenHelper == null) {
                    dbOpenHelper = new DbOpenHelper(mContext);
                }
                mStatus = dbOpenHelper.getBookStatus(mContext, bookId);
                if (mStatus == 1) {
                    if (deleteButton.getVisibility() == View.VISIBLE) {
                        deleteButton.setVisibility(View.INVISIBLE);
                    } else {
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        });
    }

    /**
     * 获取当前书本is_need_login属性
     */
    protected boolean getIsNeedLoginInStauts() {
        if (dbOpenHelper == null) {
            dbOpenHelper = new DbOpenHelper(mContext);
        }
        // Only the value 1 means login is required; any other stored value returns false.
        int is_need_login = dbOpenHelper.getBookNeedLoginStatus(mContext, bookId);
        if (is_need_login == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除书籍
     */
    public void deletebook() {
        DeleteBookTask delTask = new DeleteBookTask();
        delTask.execute();
    }

    /**
     * Looks up the table-of-contents XML name for this book, parses it with Content.prase and
     * stores the result; InitContent calls it on the UI thread.
     */
    public void contentParse() {
        if (dbOpenHelper == null) {
            dbOpenHelper = new DbOpenHelper(mContext);
        }
        String contentXmlName = dbOpenHelper.getContentName(this.bookId,
                mContext);
        Content content = Content.prase(mContext, contentXmlName);
        saveContentToDb(content, this.bookId);
    }

    /**
     * 保存书本目录到数据库
     */
    public void saveContentToDb(Content content, int id) {
        if (dbOpenHelper == null) {
            dbOpenHelper = new DbOpenHelper(mContext);
        }
        dbOpenHelper.insertContent(content, mContext, id);
    }

    public void disappear(View view) {
        if (view != null)
            view.setVisibility(View.INVISIBLE);
    }

    public void appear(View view) {
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }

    /**
     * 获取焦点，显示可用按钮
     */
    public void getFocus() {
        // Shows only the button that matches the mode; importing and pause show none.
        switch (mode) {
            case ready:
                appear(deleteButton);
                break;
            case unready:
                appear(downloadButton);
                break;
            case downloading:
                appear(pauseButton);
                break;
            default:
                break;
        }
    }

    /**
     * 失去焦点，隐藏按钮
     */
    public void loseFocus() {
        disappear(deleteButton);
        disappear(downloadButton);
        disappear(pauseButton);
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public ImageView getBookImageView() {
        return bookImageView;
    }

    public void setBookImageView(ImageView bookImageView) {
        this.bookImageView = bookImageView;
    }

    public TextView getBookTitleTextView() {
        return bookTitleTextView;
    }

    public void setBookTitleTextView(TextView bookTitleTextView) {
        this.bookTitleTextView = bookTitleTextView;
    }

    public Button getDownloadButton() {
        return downloadButton;
    }

    public void setDownloadButton(Button downloadButton) {
        this.downloadButton = downloadButton;
    }

    public SeekBar getmDownloadSeekBar() {
        return mDownloadSeekBar;
    }

    public void setmDownloadSeekBar(SeekBar mDownloadSeekBar) {
        this.mDownloadSeekBar = mDownloadSeekBar;
    }

    public SingleDownloadBinder getmBinder() {
        return mBinder;
    }

    public void setmBinder(SingleDownloadBinder mBinder) {
        this.mBinder = mBinder;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public FragmentActivity getParentActivity() {
        return parentActivity;
    }

    public void setParentActivity(FragmentActivity parentActivity) {
        this.parentActivity = parentActivity;
    }

    public IOnBookViewClickClearButtonListener getiOnBookViewClickClearButtonListener() {
        return mIBookViewClickClearButtonListener;
    }

    public void setiOnBookViewClickClearButtonListener(IOnBookViewClickClearButtonListener iOnBookViewClickClearButtonListener) {
        this.mIBookViewClickClearButtonListener = iOnBookViewClickClearButtonListener;
    }

    /**
     * Instance field initializers run right after super(...) and before the rest of the
     * constructor body, so mContext is already set when the layout is inflated and the listeners
     * are attached.
     */
    private Context mContext = getContext();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookView:
                if (mIBookViewClickClearButtonListener != null) {
                    mIBookViewClickClearButtonListener.clearButton();
                }
                break;

            case R.id.imageViewBook:
                if (mIBookViewClickClearButtonListener != null) {
                    // Asks the listener to clear buttons only while this tile's download button is
                    // hidden.
                    if (downloadButton.getVisibility() == View.INVISIBLE) {
                        mIBookViewClickClearButtonListener.clearButton();
                    }
                }
                if (dbOpenHelper == null) {
                    dbOpenHelper = new DbOpenHelper(mContext);
                }
                mStatus = dbOpenHelper.getBookStatus(mContext, bookId);
                String url = dbOpenHelper.getBookUrl(bookId, mContext);
                // Status 0 is the download path and status 1 opens the book; any other value does
                // nothing.
                switch (mStatus) {
                    case 0:
                        // 进入下载状态
                        if (url != null && !url.equals("")) {
                            if (downloadButton.getVisibility() == View.INVISIBLE) {
                                downloadButton.setVisibility(View.VISIBLE);
                                if (getMode() == BookView.Mode.downloading) {
                                    loseFocus();
                                    appear(pauseButton);
                                } else if (getMode() == BookView.Mode.pause) {
                                    loseFocus();
                                    appear(downloadButton);
                                } else if (getMode() == BookView.Mode.importing) {
                                    loseFocus();
                                    Toast.makeText(mContext, "正在导入书本中，请稍等…", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                downloadButton.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            downloadButton.setVisibility(View.INVISIBLE);
                            pauseButton.setVisibility(View.INVISIBLE);
                            deleteButton.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 1:
                        // Static flag that blocks a second open while InitContent is running;
                        // onPostExecute clears it.
                        if (!ShelfFragmentSix.mIsOpenBook) {
                            ShelfFragmentSix.mIsOpenBook = true;
                            InitContent initContent = new InitContent();
                            initContent.execute();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.buttonDownload:
                // Checks the network first; with no network only a toast is shown, and download()
                // is not called.
                if (NetworkUtils.isNetWorkAvailable(mContext)) {
                    download();
                } else {
                    Toast.makeText(mContext, "当前网络不可用", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.buttonPause:
                // Sends the binder event, hides the buttons and records pause, so the next
                // download() call goes through its pause branch.
                mBinder.sendEvent();
                loseFocus();
                mode = Mode.pause;
                Toast.makeText(mContext, "已暂停", Toast.LENGTH_SHORT).show();
                break;
            case R.id.buttonDelete:
                // Deletion runs only after the user confirms in this dialog.
                final AlertDialog.Builder aler = new AlertDialog.Builder(mContext);
                aler.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteBookTask deleteBookTask = new DeleteBookTask();
                        deleteBookTask.execute();
                    }
                });
                aler.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                aler.setMessage("是否要删除");
                aler.create().show();
                break;
            default:
                break;
        }
    }

    public interface IOnBookViewClickClearButtonListener {
        void clearButton();
    }

    public void download() {
        if (!EnvironmentProvider.isSdCardWrittenable()) {
            Toast.makeText(mContext, R.string.conNotFindSDCard, Toast.LENGTH_SHORT).show();
        } else if (EnvironmentProvider.isSdCardWrittenable() && Check.getAvailaleSize() < 10) {
            Toast.makeText(mContext, "不好意思哦，您的手机SD卡可用空间太小啦", Toast.LENGTH_SHORT).show();
        } else {
            // The two ifs cannot both run in one call, because the unready branch only changes
            // mode later, inside the size dialog's click handler.
            if (getMode() == Mode.unready) {
                // 需要登录的书先登录，登录结果由 BaseActivity 接着下载
                if (getIsNeedLoginInStauts() && !AccountManager.instance().isLogin()) {
                    // Saves this tile so BaseActivity can restart its download after a successful
                    // login.
                    ConstantData.bookClickId = bookId;
                    ConstantData.clickLoginBookView = this;
                    showLoginDialog();
                } else {
                    showBookSizeDialog();
                }
            }
            if (getMode() == Mode.pause) {
                loseFocus();
                mBinder.sendEvent();
                mode = Mode.downloading;
            }
        }
        // Runs in every case, so the download button is hidden even when the SD card check fails.
        downloadButton.setVisibility(View.INVISIBLE);
    }

    private void showLoginDialog() {
        AlertDialog message = new AlertDialog.Builder(mContext).create();
        // Example: a VALUE_BOOK_PAGE_TYPE of 1 puts 3 into the loginFirst message, and any other
        // value puts 2.
        int loginbookCount = UserPreference.VALUE_BOOK_PAGE_TYPE == 1 ? 3 : 2;
        message.setMessage(String.format(mContext.getResources().getString(R.string.loginFirst), loginbookCount));
        message.setButton(AlertDialog.BUTTON_POSITIVE,
                mContext.getResources().getString(R.string.Confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts the login flow from parentActivity; the result comes back through
                        // BaseActivity's onActivityResult or onNewIntent.
                        AccountManager.instance().checkLogin(parentActivity);
                    }
                });
        message.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.Cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        message.show();
    }

    /**
     * 显示书本大小
     */
    private void showBookSizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setPositiveButton("下载",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        appear(getmDownloadSeekBar());
                        // 如果是导入书本状态，不去改变书本的状态
                        if (getMode() == BookView.Mode.importing) {
                            mBinder.sendEvent();
                        } else {
                            mode = Mode.downloading;
                            mBinder.sendEvent();
                        }
                        mDownloadSeekBar.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }

                });
        builder.setNegativeButton(
                mContext.getResources().getString(R.string.Cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mDownloadSeekBar.setVisibility(View.INVISIBLE);
                        dialog.dismiss();
                    }
                });
        if (dbOpenHelper == null) {
            dbOpenHelper = new DbOpenHelper(mContext);
        }
        // Size string from the database, shown in megabytes in the confirmation message.
        String sizeM = dbOpenHelper.getBookSize(bookId, mContext);
        builder.setMessage("该文件的大小为 " + sizeM + "M，立即下载？");
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Loads the table of contents if needed and then opens the book in TopicActivity, with a
     * progress dialog shown while it works.
     */
    public class InitContent extends AsyncTask<Void, Void, Integer> {
        // 解析目录并打开书本

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("书本加载中，请稍等…");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            // Stores this tile in ConstantData.clickOpenBookView before the book opens.
            ConstantData.clickOpenBookView = bookView;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (dbOpenHelper == null) {
                dbOpenHelper = new DbOpenHelper(mContext);
            }
            // When the contents are not yet parsed, contentParse is posted to the UI thread; this
            // background thread does not wait for it before returning.
            if (!dbOpenHelper.checkIsBookContentXmlParsed(mContext, bookId)) {
                // 目录尚未解析时在主线程解析
                parentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contentParse();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // Passes bookId in the intent extras, then clears mIsOpenBook so the book can be
            // opened again.
            Intent intent = new Intent(mContext, TopicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("bookId", bookId);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            ShelfFragmentSix.mIsOpenBook = false;
        }
    }

    public class DeleteBookTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Copied from getBookId on the UI thread in onPreExecute. The background step produces the
         * grey bitmap and onPostExecute displays it.
         */
        int bookId;
        Bitmap bookBgGrayBitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("删除书本中，请稍等…");
            mProgressDialog.show();
            deleteButton.setVisibility(View.INVISIBLE);
            bookId = getBookId();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (dbOpenHelper == null) {
                dbOpenHelper = new DbOpenHelper(mContext);
            }

            String bookName = dbOpenHelper.getBookName(bookId, mContext);

            // Removes the download through the binder before the files are deleted.
            mBinder.sendRemoveDownloadEvent();

            // Example: with a VALUE_BOOKS_NAME of "X" and a book name of "b", the path is the
            // external storage root followed by "/HJAPP/X/res/b".
            File file = new File(Environment.getExternalStorageDirectory()
                    .getPath()
                    + "/HJAPP/"
                    + UserPreference.VALUE_BOOKS_NAME
                    + "/res/"
                    + bookName);
            FileUtil.delete(file);
            // Status 0 sends later cover clicks back to the download path.
            dbOpenHelper.updateStatus(mContext, bookId, 0);
            // 获取书籍的灰度图像
            bookBgGrayBitmap = dbOpenHelper.getCurrentBookBg(bookId, mContext);
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // Back to unready, so download() runs its login check and size dialog again; the
            // progress bar is also reset to 0.
            mode = Mode.unready;
            // 将书籍背景图更换为灰度图
            bookImageView.setImageBitmap(bookBgGrayBitmap);
            mDownloadSeekBar.setProgress(0);
        }
    }

}
