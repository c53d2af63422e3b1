/*
 * Shows one HTML page of the current article in a WebView. onCreate reads the page index from the
 * arguments under "whichFragment", and onCreateView loads the URL at that index.
 */
package com.quavivik.contentframe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quavivik.contentframe.R;
import com.quavivik.contentframe.constants.ConstantData;

public class HtmlFragment extends BaseFragment {
	int mWhichfragment;
	int mBookId;
	int mTopicId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		mWhichfragment = bundle.getInt("whichFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_html, container, false);
		WebView webViewHtmlFragment = (WebView) view
				.findViewById(R.id.webviewHtmlFragment);

		// Needs ConstantData.currentArticle to be set, and the index to fall within its URL array,
		// before the view is created.
		webViewHtmlFragment
				.loadUrl(ConstantData.currentArticle.getHtmlUrls()[mWhichfragment]);
		return view;
	}
}
