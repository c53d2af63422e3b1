/*
 * Fills the recommended-books entry view with the data's title.
 */
package com.quavivik.contentframe.module.holder;

import android.view.View;
import android.widget.TextView;

import com.quavivik.contentframe.R;
import com.quavivik.contentframe.module.generalize.BooksGeneralizeData;

/**
 * 课文页底部的推荐书籍入口
 */
public class BookGeneralizeUI {

	public void init(View view, BooksGeneralizeData data) {
		// Does nothing for a null view or data, and keeps the existing text when the title view or
		// title is missing.
		if (view == null || data == null) {
			return;
		}
		TextView title = (TextView) view.findViewById(R.id.tvBooksGeneralizeTitle);
		if (title != null && data.getTitle() != null) {
			title.setText(data.getTitle());
		}
	}
}
