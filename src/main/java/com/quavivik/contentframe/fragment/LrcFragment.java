/*
 * Lists the article's subtitle lines and highlights the line at mCurrentIndex by recoloring it in
 * the adapter. setchanges, called from outside, moves the highlight and may scroll the list. Taps
 * on a line pass its position to the hosting ContentActivity.
 */
package com.quavivik.contentframe.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.contentframe.R;
import com.quavivik.contentframe.module.Article;
import com.quavivik.contentframe.module.TimeLrc;
import com.quavivik.contentframe.ui.ContentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 字幕页面：跟随音频高亮当前行；点一行跳到它的时间
 */
public class LrcFragment extends Fragment {
	private ListView mListView;
	/**
	 * -1 means no line is highlighted.
	 */
	private int mCurrentIndex = -1;
	private final List<String> mLines = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Article article = (Article) getArguments().getSerializable("article");
		// A missing article or subtitle list leaves the list empty.
		if (article != null && article.getLrclists() != null) {
			for (TimeLrc lrc : article.getLrclists()) {
				mLines.add(lrc.getLrcString());
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListView = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mLines) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setGravity(android.view.Gravity.CENTER);
				// Rows other than the current one are drawn dark gray, so changing mCurrentIndex
				// and refreshing moves the highlight.
				view.setTextColor(position == mCurrentIndex ? getResources().getColor(R.color.cf_lrc_current) : Color.DKGRAY);
				return view;
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are forwarded only when the host is a ContentActivity.
				if (getActivity() instanceof ContentActivity) {
					((ContentActivity) getActivity()).onLrcClicked(position);
				}
			}
		});
		return mListView;
	}

	/**
	 * 高亮第 index 行。mode 2：开头几行，不滚动；1：滚动使当前行居中；3：已过最后一行
	 */
	public void setchanges(int index, int mode) {
		// Stored before the null check, so a call made before the view exists still takes effect
		// when the list is first drawn.
		mCurrentIndex = index;
		if (mAdapter == null) {
			return;
		}
		mAdapter.notifyDataSetChanged();
		if (mode == 1 || mode == 3) {
			// Places the current row's top at half the list height; mode 2 leaves the scroll
			// position alone.
			mListView.setSelectionFromTop(index, mListView.getHeight() / 2);
		}
	}

	public int getCurrentIndex() {
		return mCurrentIndex;
	}
}
