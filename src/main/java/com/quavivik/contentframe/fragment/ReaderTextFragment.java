/*
 * Base for text-only reader pages. It reads the page index and article from the arguments and
 * inflates a text view styled with the user's text size and line spacing. The view shows whatever
 * text() returns for the article.
 */
package com.quavivik.contentframe.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivik.contentframe.R;
import com.quavivik.contentframe.module.Article;
import com.quavivik.contentframe.util.UserPreference;

/**
 * 只显示文字的课文页面（双语、文件），字号与行距按设置
 */
abstract class ReaderTextFragment extends Fragment {
	/**
	 * Index into the article's per-page text arrays, taken from the whichFragment argument.
	 */
	int mWhichfragment;
	Article mArticle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWhichfragment = getArguments().getInt("whichFragment");
		mArticle = (Article) getArguments().getSerializable("article");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_reader_text, container, false);
		TextView text = (TextView) view.findViewById(R.id.tvReaderText);
		text.setTextSize(UserPreference.VALUE_SETTING_TEXTSIZE);
		text.setLineSpacing(UserPreference.VALUE_SETTING_SPACING, 1);
		// A null article or null text leaves the view empty.
		CharSequence content = mArticle == null ? null : text(mArticle);
		text.setText(content == null ? "" : content);
		return view;
	}

	abstract CharSequence text(Article article);
}
