/*
 * Fills one shelf page with book tiles. Each BookView gets a book id from the page number and its
 * tag, then takes its cover, mode, title and a download binder from DbOpenHelper lookups.
 * Subclasses inflate the layout, set mDm, shelfFragmentType and the static mBookCounts, tag each
 * view, and then call initBookView once per view. Inside initBookView, setBg stores the book's
 * status in the bookStatus field, and the title switch reads that field right after, so the two
 * steps must stay in that order. The download listener moves the tile's progress bar and, on
 * status 8, hands the downloaded file to UnZip.
 */
package com.quavivik.contentframe.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.hjlib.download.DownloadStatus;
import com.hjlib.download.HJDownloadManage;
import com.hjlib.download.SingleDownloadBinder;
import com.hjlib.download.SingleDownloadStatusListener;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.contentframe.db.DbOpenHelper;
import com.quavivik.contentframe.ui.BookView;
import com.quavivik.contentframe.util.UnZip;
import com.quavivik.contentframe.util.UserPreference;

import java.io.File;

public class ShelfFragment extends Fragment
{
    /**
     * Static, so every shelf page instance shares one book total, and hideBookView compares each
     * id against it.
     */
    public static int mBookCounts = 0;
	HJDownloadManage mDm;
    /**
     * Holds the status that setBg read last, so it only matches the view most recently passed to
     * setBg.
     */
    int bookStatus;
    SingleDownloadBinder mBinder;
    int shelfFragmentType = 0;
    int mPageNumber;
    
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        Bundle args = getArguments();
        if (args != null)
        {
        	// Without arguments mPageNumber stays 0, and the book ids are then just the tag
        	// values.
        	mPageNumber = args.getInt("pageNumber");
        }
    }

    public void initBookView(final BookView bookView)
    {
    	UserPreference.loadPreference(getActivity());
        //每张图书馆页书籍data不同
        int shelfNumber = 6;
        // Type 2 gives four books per page; type 1 and any other value keep six.
        switch (shelfFragmentType)
        {
			case 1:
				shelfNumber = 6;
				break;
			case 2:
				shelfNumber = 4;
				break;
			default:
				break;
        }
        
        Object bID = bookView.getTag();
        // The tag must already be an Integer; a view with no tag fails here when the null is
        // unboxed.
        int id = (Integer) bID;

    	// For example, page 2 with six per page and tag 3 gives id 2 * 6 + 3 = 15.
    	bookView.setBookId(mPageNumber * shelfNumber + id);
        bookView.setParentActivity(getActivity());//存入上下文
        
        //隐藏多余bookview
        hideBookView(bookView);
        
        //背景替换
        setBg(bookView,bookView.getBookId());
        
        DbOpenHelper dbOpenHelper = new DbOpenHelper(getActivity());
        String name = dbOpenHelper.getBookName(bookView.getBookId(), getActivity());
        
        //如果包名为com.hj.hearing  书名第5位的“6”去掉
        if(PackageUtils.getPackageName(getActivity()).equals("com.hj.hearing"))
        {
        	// Only a first "6" at index 4 is removed, so "ABCD6EF" becomes "ABCDEF", while a name
        	// whose first 6 is elsewhere is left unchanged.
        	if(name.indexOf("6")== 4)
        	{
        		String former = name.substring(0, 4);
        		String latter = name.substring(4+1, name.length());
        		name = former+latter;
        	}
		}
        
        // Status 2 clears the title, 0 and 1 show the name, and any other value leaves the text as
        // it was.
        switch (bookStatus)
        {
	        case 0:
	        	bookView.getBookTitleTextView().setText(name);
	        	break;
	        case 1:
	        	bookView.getBookTitleTextView().setText(name);
	        	break;
	        case 2:
	        	bookView.getBookTitleTextView().setText("");
	        	break;
	        default:
	        	break;
        }
        
        String bookName = dbOpenHelper.getBookName(bookView.getBookId(), getActivity()) + ".hj";
        System.out.println("bookName==>:" + bookName);
        String url = dbOpenHelper.getBookUrl(bookView.getBookId(), getActivity());
        // A relative path under the preference's books name, where the file is the book name plus
        // ".hj".
        String path = "HJAPP/" + UserPreference.VALUE_BOOKS_NAME
                + "/res/" + bookName;
        
        //绑定单例下载器
        mBinder = new SingleDownloadBinder(mDm, getActivity(), String.valueOf(bookView.getBookId()), url, path, new SingleDownloadStatusListener()
		{
			@Override
			public void onDownloadStatusChange(DownloadStatus.Status status)
			{
				Log.e("SingleDownloadBinder", bookView.getBookId() + "");
				DbOpenHelper dbOpenHelper = new DbOpenHelper(getActivity());
				
				// Integer percent from bytes: 512 of 2048 gives 25; an unknown total of 0 gives 0.
				int progress = status.mTotalBytes > 0 ? (int) (100L * status.mCurrentBytes / status.mTotalBytes) : 0;
				bookView.getmDownloadSeekBar().setProgress(progress);
				
				// Statuses 16 and 32 both set the tile back to unready and hide the bar; any other
				// status only changes the progress.
				switch ((int) status.mStatus)
				{
				case 8:
					// The stored status must still be 0, so a completion report for a book that is
					// already marked otherwise shows nothing and starts no import.
					if (dbOpenHelper.getBookStatus(getActivity(),
							bookView.getBookId()) == 0) 
					{// 判断重复下载
						Toast.makeText(getActivity(), "文件下载完成",
								Toast.LENGTH_SHORT).show();
						
						String filePath = status.mFileName;
						bookView.getmDownloadSeekBar().setVisibility(View.GONE);// 进度条消失
						bookView.loseFocus();
						bookView.setMode(BookView.Mode.importing);// 文件开始导入
						
						// 导入本地路径
						UnZip unzip = new UnZip(new File(filePath), bookView, getActivity());
						unzip.start();
						Toast.makeText(getActivity(),
								"文件导入中", Toast.LENGTH_SHORT)
								.show();
					} 
					break;
				case 16:
					bookView.setMode(BookView.Mode.unready);
					bookView.getmDownloadSeekBar().setVisibility(View.GONE);
					Toast.makeText(getActivity(), "下载失败",
							Toast.LENGTH_SHORT).show();

					break;
				case 32:
					bookView.setMode(BookView.Mode.unready);
					Toast.makeText(getActivity(), "下载失败",
							Toast.LENGTH_SHORT).show();
					bookView.getmDownloadSeekBar().setVisibility(View.GONE);

					break;
				default:
					break;
				}
			}

		});
		
        // Each call builds a new binder and stores it both on the view and in mBinder, which ends
        // up holding only the last view's binder.
        mBinder.init();
        bookView.setmBinder(mBinder);
    }
    
    public void hideBookView(BookView bookView)
    {
        // Only ids above the count are hidden, so with 14 books id 14 shows and id 15 is hidden.
        if (bookView.getBookId() > mBookCounts)
        {
            bookView.setVisibility(View.GONE);
        }
    }
    
    private void setBg(BookView bookView, int bookView_bookId)
    {
        //BookView setImageView
        ImageView bookImageView = bookView.getBookImageView();
        Bitmap image;
        
        DbOpenHelper dbOpenHelper = new DbOpenHelper(getActivity());
        //设置书籍封面显示
        image = dbOpenHelper.getCurrentBookBg(bookView_bookId, getActivity());
        
        // With no stored cover, the ImageView keeps whatever image the layout gave it.
        if (image != null)
        {
            Bitmap bmpBookBG = Bitmap.createBitmap(image);
            bookImageView.setImageBitmap(bmpBookBG);
        }
        
        // Kept in the field so initBookView can choose the title after this method returns.
        bookStatus = dbOpenHelper.getBookStatus(getActivity(), bookView_bookId);
        System.out.println("-------->>>book " + bookStatus + "|" + bookView_bookId);
        
        //根据bookStatus设置bookView模式
        switch (bookStatus)
        {
	        case 0:
	            bookView.setMode(BookView.Mode.unready);
	            break;
	        case 1:
	            bookView.setMode(BookView.Mode.ready);
	            break;
	        default:
	            break;
        }
    }
}
