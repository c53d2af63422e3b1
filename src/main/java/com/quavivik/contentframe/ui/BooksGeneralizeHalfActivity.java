/*
 * Shows a book list passed in the launching intent as a serializable BooksGeneralizeData under the
 * extra key "BooksGeneralizeData". Each row shows a book name, and tapping one opens that book's
 * URL in HJWebViewActivity and closes this screen.
 */
package com.quavivik.contentframe.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.browser.view.HJWebViewActivity;
import com.quavivik.contentframe.R;
import com.quavivik.contentframe.module.generalize.BooksGeneralizeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 半屏的推荐书单，点一本在浏览器中打开
 */
public class BooksGeneralizeHalfActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_generalize_half);
        BooksGeneralizeData data = (BooksGeneralizeData) getIntent().getSerializableExtra("BooksGeneralizeData");
        // A missing extra or a null book list becomes an empty list, so the screen shows only the
        // title (or an empty title) and no rows instead of failing.
        final List<BooksGeneralizeData.Item> books = data == null || data.getBooks() == null
                ? new ArrayList<BooksGeneralizeData.Item>() : data.getBooks();
        ((TextView) findViewById(R.id.tvGeneralizeTitle)).setText(data == null ? "" : data.getTitle());
        // Names are added in the same order as books, so a row position indexes straight back into
        // books in the click handler.
        List<String> names = new ArrayList<String>();
        for (BooksGeneralizeData.Item book : books) {
            names.add(book.getName());
        }
        ListView list = (ListView) findViewById(R.id.lvGeneralizeBooks);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HJWebViewActivity.start(BooksGeneralizeHalfActivity.this, books.get(position).getUrl());
                // finish runs right after the web page is started, so this list is no longer on
                // the back stack when the user leaves the page.
                finish();
            }
        });
    }
}
