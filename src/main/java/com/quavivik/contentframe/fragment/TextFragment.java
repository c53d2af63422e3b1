/*
 * Shows one text page of the current article in a word-lookup text view, plus a clickable banner
 * that opens BooksGeneralizeHalfActivity for chapters titled "单词" or "词汇". onCreate takes the page
 * index and Chapter from the arguments. onCreateView applies the user's text settings, fills the
 * text and sets the banner. It then asks GeneralizeDataProvider for generalize data with this
 * fragment as observer, and update receives that data, builds its UI and re-checks the banner.
 */
package com.quavivik.contentframe.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hj.library.wordsearcher.WordSearchTextView;
import com.quavivik.contentframe.R;
import com.quavivik.contentframe.constants.ConstantData;
import com.quavivik.contentframe.provider.GeneralizeDataProvider;
import com.quavivik.contentframe.module.Chapter;
import com.quavivik.contentframe.module.generalize.BooksGeneralize;
import com.quavivik.contentframe.module.generalize.BooksGeneralizeData;
import com.quavivik.contentframe.module.holder.BookGeneralizeUI;
import com.quavivik.contentframe.ui.BooksGeneralizeHalfActivity;
import com.quavivik.contentframe.util.UserPreference;

import java.util.Observable;
import java.util.Observer;

public class TextFragment extends BaseFragment implements Observer {

	private RelativeLayout diversion;

	private BooksGeneralizeData booksGeneralizeData;

	private Chapter chapter;

	int mWhichfragment;
	private int mTextSize = 18;
	private int mLineSpacing = 7;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		mWhichfragment = bundle.getInt("whichFragment");
		chapter = (Chapter) bundle.getSerializable("chapter");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceSstate) {
		// These overwrite the field defaults of 18 and 7 on every view creation, so the stored
		// preferences always win.
		mTextSize = UserPreference.VALUE_SETTING_TEXTSIZE;
		mLineSpacing = UserPreference.VALUE_SETTING_SPACING;
		view = inflater.inflate(R.layout.fragment_text, container, false);
		tvContentFrame = (WordSearchTextView) view
				.findViewById(R.id.tvContentFrame);
		tvContentFrame.setCurrentLang(UserPreference.VALUE_BOOK_LANGUAGE);
		diversion = (RelativeLayout) view
				.findViewById(R.id.fragment_content_diversion);
		setData();
		showMore();
		GeneralizeDataProvider.getBooksGeneralize(getActivity(), this);
		return view;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only the first BooksGeneralize is used: the fragment removes itself from the observable
		// right after applying it.
		if (data instanceof BooksGeneralize) {
			booksGeneralizeData = ((BooksGeneralize) data).getData();
			new BookGeneralizeUI().init(view, booksGeneralizeData);
			showMore();
			observable.deleteObserver(TextFragment.this);
		}
	}

	/**
	 * 清除查词
	 */
	@Override
	public void clearWordSearchTextView() {
		// The text view exists only after onCreateView, so this call is ignored before then.
		if (tvContentFrame != null) {
			tvContentFrame.clearPopWindow();
		}
	}

	private void setData() {

		// 设置文章正文
		if (tvContentFrame != null) {
			tvContentFrame.setTextSize(mTextSize);
			// Adds mLineSpacing pixels between lines with a multiplier of 1, so line height is not
			// scaled.
			tvContentFrame.setLineSpacing(mLineSpacing, 1);
			tvContentFrame.setTypeface(Typeface.createFromAsset(getActivity()
					.getAssets(), "font/micross.ttf"));
			if (ConstantData.currentArticle != null) {
				tvContentFrame
						.setText(ConstantData.currentArticle.getTexts()[mWhichfragment]);
			}
		}

	}

	private void showMore() {
		// Trace: title "词汇" with no data yet hides the banner, and it becomes visible once update
		// supplies data. Title "单词" shows it even while booksGeneralizeData is still null, and any
		// other title hides it.
		if (!chapter.getTitle().trim().equals("单词")
				&& (!chapter.getTitle().trim().equals("词汇") || booksGeneralizeData == null)) {
			diversion.setVisibility(View.GONE);
		} else {
			diversion.setVisibility(View.VISIBLE);
			diversion.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							BooksGeneralizeHalfActivity.class);
					intent.putExtra("BooksGeneralizeData", booksGeneralizeData);
					getActivity().startActivity(intent);
				}
			});
		}
	}
}
