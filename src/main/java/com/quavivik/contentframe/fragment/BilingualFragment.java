/*
 * Reader page that shows the bilingual text at this page's index in the article.
 */
package com.quavivik.contentframe.fragment;

import com.quavivik.contentframe.module.Article;

/**
 * 双语页面：原文与译文交替
 */
public class BilingualFragment extends ReaderTextFragment {
	@Override
	CharSequence text(Article article) {
		return article.getShuanyus()[mWhichfragment];
	}
}
