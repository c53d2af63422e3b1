/*
 * Four-book shelf page. onCreateView loads preferences, refreshes the shared book count, inflates
 * the four-tile layout and takes the download manager from MainActivity before setting up the
 * tiles. The tiles are found, tagged 1 to 4 and initialised in that order, because initBookView
 * reads each tag and uses mDm. One shared listener makes all four tiles lose focus together.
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

public class ShelfFragmentFour extends ShelfFragment
{
	public static boolean mIsOpenBook = false;
	
	BookView mBookView1, mBookView2, mBookView3, mBookView4;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		UserPreference.loadPreference(getActivity());
		shelfFragmentType = UserPreference.VALUE_BOOK_PAGE_TYPE;
		DbOpenHelper dbOpenHelper = new DbOpenHelper(getActivity());
		// Unlike the six-book page, this page reads the count again every time its view is
		// created.
		mBookCounts = dbOpenHelper.getBookCounts(getActivity());

	    View rootView = inflater.inflate(R.layout.activity_shelf_4, container, false);
	    
    	// Must be set before initBookViews, which passes mDm to each tile's download binder.
    	mDm = ((MainActivity)getActivity()).getmDm();
	    
	    // 事件处理
	    findViews(rootView);
	    initBookViews();
	    setListeners();
	    
	    return rootView;
	}
	
	private void findViews(View rootView)
	{
		mBookView1 = (BookView)rootView.findViewById(R.id.bookViewFour1);
		mBookView2 = (BookView)rootView.findViewById(R.id.bookViewFour2);
		mBookView3 = (BookView)rootView.findViewById(R.id.bookViewFour3);
		mBookView4 = (BookView)rootView.findViewById(R.id.bookViewFour4);
	}
	
	/**
	 * One instance serves all four tiles, so a clear-button event on any tile takes focus from
	 * every tile on the page.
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
	}
	
	private void initBookViews()
	{
		// Tags come first, because initBookView turns each tag into the offset of the book id.
		setTag();
		initBookView(mBookView1);
		initBookView(mBookView2);
		initBookView(mBookView3);
		initBookView(mBookView4);
	}
	
	private void setTag()
	{
		// With four per page, tags 1 to 4 give ids page * 4 + 1 through page * 4 + 4, so page 0
		// covers ids 1 to 4.
		mBookView1.setTag(1);
		mBookView2.setTag(2);
		mBookView3.setTag(3);
		mBookView4.setTag(4);
	}
}
