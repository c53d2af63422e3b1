/*
 * Lists Topic rows in a ListView using the caller's row layout. One-row layouts show only the
 * title; the other kind also shows a translation or description. Touching a row grays its
 * background. Releasing the touch looks up the database id of the list's first topic and starts
 * ContentActivity with the book id, the tapped position, that id and the list size. If the SD card
 * is not writable, a toast is shown instead. Every release also logs a book_list event.
 */
package com.quavivik.contentframe.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.contentframe.R;
import com.quavivik.contentframe.db.DbOpenHelper;
import com.quavivik.contentframe.module.Topic;
import com.quavivik.contentframe.provider.EnvironmentProvider;
import com.quavivik.contentframe.ui.ContentActivity;
import com.quavivik.contentframe.util.BIUtils;

import java.util.HashMap;
import java.util.List;

public class TopicListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Topic> mTopics;
	private int mLayoutId;
	private int bookid ;
	private Boolean mIsOneRow;

	public TopicListAdapter(Context context, int layoutId, List<Topic> datas,
			int mbookid, Boolean isOneRow) {
		/**
		 * context：上下文 layoutId：客户定义的item布局
		 * datas：会话数组 mIsOneRow：布尔类型，当前使用的单行的listview
		 */
		mContext = context;
		mLayoutId = layoutId;
		mTopics = datas;
		mIsOneRow = isOneRow;
		bookid = mbookid;
	}

	@Override
	public int getCount() {
		// mTopics must not be null; an empty list gives no rows.
		return mTopics.size();
	}

	@Override
	public Object getItem(int position) {
		return mTopics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View rowView;
		if (convertView == null) {
			// New rows are inflated without a parent; an existing convertView is reused as is.
			rowView = View.inflate(mContext, mLayoutId, null);
		} else {
			rowView = convertView;
		}
		TextView tvTitle = null;
		// mIsOneRow must not be null, and it decides which title view id is looked up, so the
		// layout passed in has to contain that id.
		if (mIsOneRow) {
			tvTitle = (TextView) rowView
					.findViewById(R.id.tvItemTopicOneRowTitle);
		} else {
			tvTitle = (TextView) rowView
					.findViewById(R.id.tvItemTopicTwoRowTitle);
			TextView tvTranselateOrDescription = (TextView) rowView
					.findViewById(R.id.tvTranslateOrDescription);
			// If both are empty, the text is cleared, so a reused row does not keep its previous text.
			if (!TextUtils.isEmpty(mTopics.get(position).getTranslate())) {
				tvTranselateOrDescription.setText(mTopics.get(position)
						.getTranslate());
			} else if (!TextUtils
					.isEmpty(mTopics.get(position).getDescription())) {
				tvTranselateOrDescription.setText(mTopics.get(position)
						.getDescription());
			} else {
				tvTranselateOrDescription.setText("");
			}
		}

		final String title = mTopics.get(position).getTitle();
		tvTitle.setText(title);
		// Sets the title to 16 sp on every bind, overriding the layout's size.
		tvTitle.setTextSize(16);
		
		/**
		 * 当点中的时候，该会话颜色乘灰色
		 */
		rowView.setOnTouchListener(new View.OnTouchListener() {

			// A new listener is set on every bind, replacing the one from the row's previous
			// position, so the captured position is the current one.
			@Override
			@SuppressLint("ResourceAsColor")
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(mContext.getResources().getColor(
							R.color.cf_private_topic_item_selector_color));
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundColor(Color.TRANSPARENT);
					// A new DbOpenHelper is created on each release to turn the first topic's
					// title and the book id into its auto id.
					String firstTopicTitle = mTopics.get(0).getTitle();
					DbOpenHelper dbOpenHelper = new DbOpenHelper(mContext);
					int firstTopicId = dbOpenHelper.getTopicAutoId(
							firstTopicTitle, bookid, mContext);
					if (!EnvironmentProvider.isSdCardWrittenable()) {
						Toast.makeText(mContext, "无法读取您的SD卡，请检查后重试！",
								Toast.LENGTH_LONG).show();
					} else {
						/**
						 * 保存点中的条目信息，传递到点中项的位置
						 */
						Intent intent = new Intent(mContext,
								ContentActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("bookId", bookid);
						// topicId is the row position, so tapping the third row sends 2 together
						// with the first topic's id and the list size.
						bundle.putInt("topicId", position);
						bundle.putInt("firstTopicId", firstTopicId);
						bundle.putInt("topicSize", mTopics.size());
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
					// Logged even when the SD card check failed and nothing opened; contentname is
					// the first topic's title, not the tapped one.
					HashMap<String, String> extra = new HashMap<String, String>();
					extra.put("contentname", firstTopicTitle);
					BIUtils.onEvent(mContext.getClass().getName(),
							"book_list", extra);
					break;
				// A cancelled gesture only clears the highlight and opens nothing.
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundColor(Color.TRANSPARENT);
					break;
				default:
					break;
				}
				// Returning true consumes every touch, so the row's own click handling never runs
				// and navigation happens only on ACTION_UP.
				return true;
			}
		});

		return rowView;
	}
}
