/*
 * Abstract base for lesson pages that hold a word-search text view in tvContentFrame, which
 * subclasses share.
 */
package com.quavivik.contentframe.fragment;

import android.support.v4.app.Fragment;

import com.hj.library.wordsearcher.WordSearchTextView;

/**
 * 课文页面的基类：带查词的正文
 */
public abstract class BaseFragment extends Fragment {
	protected WordSearchTextView tvContentFrame;

	/**
	 * 关闭查词弹窗
	 */
	public void clearWordSearchTextView() {
	}
}
