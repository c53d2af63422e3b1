/*
 * Six-book shelf page built the same way as the four-book page. onCreateView loads preferences,
 * reads the page type, fills the shared book count only while it is still zero, inflates the
 * six-tile layout and takes the download manager from MainActivity. The tiles are then found,
 * tagged 1 to 6 and initialised through initBookView, and only after that do they get the shared
 * clear-button listener. That listener makes all six tiles lose focus at once.
 */
package com.quavivik.contentframe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.contentframe.R;
import com.quavivik.contentframe.db.DbOpenHelper;
import com.quavivik.contentframe.ui.BookView;
import com.quavivik.contentframe.ui.MainActivity;
import com.quavivik.contentframe.util.UserPreference;

public class ShelfFragmentSix extends ShelfFragment
{
	public static boolean mIsOpenBook = false;
	
	BookView mBookView1, mBookView2, mBookView3, mBookView4, mBookView5, mBookView6;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		UserPreference.loadPreference(getActivity());
		shelfFragmentType = UserPreference.VALUE_BOOK_PAGE_TYPE;
		DbOpenHelper dbOpenHelper = new DbOpenHelper(getActivity());
		// mBookCounts is static, so once any page sets a non-zero count this page reuses it, and a
		// count of zero is read again on each view creation.
		if (mBookCounts == 0)
		{
			mBookCounts = dbOpenHelper.getBookCounts(getActivity());
		}

	    View rootView = inflater.inflate(R.layout.activity_shelf_6, container, false);
	    
    	// Needed before initBookViews, because each tile's binder is built around mDm.
    	mDm = ((MainActivity)getActivity()).getmDm();
    	
	    findViews(rootView);
	    initBookViews();

	    // 事件处理
	    setListeners();
	    
	    return rootView;
	}
	
	private void findViews(View rootView)
	{
		mBookView1 = (BookView)rootView.findViewById(R.id.bookViewSix1);
		mBookView2 = (BookView)rootView.findViewById(R.id.bookViewSix2);
		mBookView3 = (BookView)rootView.findViewById(R.id.bookViewSix3);
		mBookView4 = (BookView)rootView.findViewById(R.id.bookViewSix4);
		mBookView5 = (BookView)rootView.findViewById(R.id.bookViewSix5);
		mBookView6 = (BookView)rootView.findViewById(R.id.bookViewSix6);
	}
	
	/**
	 * One instance serves all six tiles, so a clear-button event on any of them unfocuses the
	 * whole page.
	 */
	public BookView.IOnBookViewClickClearButtonListener mIonBookViewClickClearButtonListener = new BookView.IOnBookViewClickClearButtonListener()
	{
		@Override
		public void clearButton()
		{
			mBookView1.loseFocus();
			mBookView2.loseFocus();
			mBookView3.loseFocus();
			mBookView4.loseFocus();
			mBookView5.loseFocus();
			mBookView6.loseFocus();
		}
	};

	private void setListeners()
	{
		mBookView1
				.setiOnBookViewClickClearButtonListener(mIonBookViewClickClearButtonListener);
		mBookView2
				.setiOnBookViewClickClearButtonListener(mIonBookViewClickClearButtonListener);
		mBookView3
				.setiOnBookViewClickClearButtonListener(mIonBookViewClickClearButtonListener);
		mBookView4
				.setiOnBookViewClickClearButtonListener(mIonBookViewClickClearButtonListener);
		mBookView5
				.setiOnBookViewClickClearButtonListener(mIonBookViewClickClearButtonListener);
		mBookView6
				.setiOnBookViewClickClearButtonListener(mIonBookViewClickClearButtonListener);
	}
	
	private void initBookViews()
	{
		// Tags must come before initBookView, which casts each tag to Integer and adds it to page
		// * shelfNumber.
		setTag();
		initBookView(mBookView1);
		initBookView(mBookView2);
		initBookView(mBookView3);
		initBookView(mBookView4);
		initBookView(mBookView5);
		initBookView(mBookView6);
	}
	
	private void setTag()
	{
		// When the page type gives six per page, page 1 maps tags 1 to 6 to book ids 7 to 12.
		mBookView1.setTag(1);
		mBookView2.setTag(2);
		mBookView3.setTag(3);
		mBookView4.setTag(4);
		mBookView5.setTag(5);
		mBookView6.setTag(6);
		
	}
}
