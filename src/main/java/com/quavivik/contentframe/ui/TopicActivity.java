/*
 * Lists the topics of one book chosen by the int extra "bookId" (0 if absent), reading the book
 * name and topics through DbOpenHelper. The layout is chosen once for the whole list, and the same
 * flag is passed to TopicListAdapter.
 */
package com.quavivik.contentframe.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.contentframe.R;
import com.quavivik.contentframe.db.DbOpenHelper;
import com.quavivik.contentframe.module.Topic;
import com.quavivik.contentframe.ui.adapter.TopicListAdapter;

import java.util.List;

/**
 * 一本书的目录：点一课进入课文
 */
public class TopicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        int bookId = getIntent().getIntExtra("bookId", 0);
        DbOpenHelper dbOpenHelper = new DbOpenHelper(this);
        ((TextView) findViewById(R.id.tvTopicBookName)).setText(dbOpenHelper.getBookName(bookId, this));
        List<Topic> topics = dbOpenHelper.getTopics(bookId, this);
        // 有译文或说明的目录用两行显示
        boolean isOneRow = true;
        // A single topic with either field set makes isOneRow false for the whole list; for
        // example, ten plain topics plus one with a description all use two rows.
        for (Topic topic : topics) {
            if (!TextUtils.isEmpty(topic.getTranslate()) || !TextUtils.isEmpty(topic.getDescription())) {
                isOneRow = false;
            }
        }
        ((ListView) findViewById(R.id.lvTopics)).setAdapter(new TopicListAdapter(this,
                isOneRow ? R.layout.item_topic_one_row : R.layout.item_topic_two_row, topics, bookId, isOneRow));
    }

    public void onClickedBack(View v) {
        finish();
    }
}
