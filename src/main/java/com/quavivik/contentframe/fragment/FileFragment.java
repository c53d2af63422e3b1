/*
 * Reader page that shows the article's text file at this page's index.
 */
package com.quavivik.contentframe.fragment;

import com.quavivik.contentframe.module.Article;

/**
 * 文件页面：显示文本文件的内容
 */
public class FileFragment extends ReaderTextFragment {
	@Override
	CharSequence text(Article article) {
		return article.getTexts()[mWhichfragment];
	}
}
