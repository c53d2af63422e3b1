/*
 * Builds a scrolling quiz in code from the article's exercises. Each exercise gets a numbered
 * question, a radio group of options and a hidden result line. Option buttons get consecutive ids
 * across the whole page, tracked by mNextOptionId. Subtracting the group's first id from a checked
 * id gives the option index, which is compared with the exercise's answer.
 */
package com.quavivik.contentframe.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavivik.contentframe.R;
import com.quavivik.contentframe.module.Article;
import com.quavivik.contentframe.module.Exercise;

import java.util.List;

/**
 * 测试页面：每道题选一个选项后显示对错与解析
 */
public class ExamFragment extends Fragment {
	private Article mArticle;
	/**
	 * Next unused radio button id; reset to 1 each time the view is created.
	 */
	private int mNextOptionId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mArticle = (Article) getArguments().getSerializable("article");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scrollView = new ScrollView(getActivity());
		LinearLayout list = new LinearLayout(getActivity());
		list.setOrientation(LinearLayout.VERTICAL);
		list.setPadding(24, 24, 24, 24);
		scrollView.addView(list);
		// A missing article or exercise list yields an empty page.
		List<Exercise> exercises = mArticle == null ? null : mArticle.getExercise();
		mNextOptionId = 1;
		if (exercises != null) {
			for (int i = 0; i < exercises.size(); i++) {
				addExercise(list, i + 1, exercises.get(i));
			}
		}
		return scrollView;
	}

	private void addExercise(LinearLayout list, int number, final Exercise exercise) {
		TextView question = new TextView(getActivity());
		question.setText(number + ". " + exercise.getQuestion());
		question.setTextColor(Color.BLACK);
		list.addView(question);
		RadioGroup options = new RadioGroup(getActivity());
		final String[] texts = exercise.getOptions();
		final int firstId = mNextOptionId;
		for (int i = 0; i < texts.length; i++) {
			RadioButton option = new RadioButton(getActivity());
			option.setId(firstId + i);
			option.setText(texts[i]);
			options.addView(option);
		}
		// Advance past this group so the next exercise's ids do not overlap it.
		mNextOptionId += texts.length;
		list.addView(options);
		final TextView result = new TextView(getActivity());
		result.setVisibility(View.GONE);
		list.addView(result);
		options.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Example: if this group's ids start at 5 and the answer is 2, only the button
				// with id 7 counts as right.
				boolean right = checkedId - firstId == exercise.getAnswer();
				String verdict = right ? getString(R.string.exam_answer_right)
						: getString(R.string.exam_answer_wrong, texts[exercise.getAnswer()]);
				result.setText(verdict + "\n" + (exercise.getExplain() == null ? "" : exercise.getExplain()));
				result.setTextColor(right ? Color.rgb(46, 125, 50) : Color.rgb(198, 40, 40));
				result.setVisibility(View.VISIBLE);
			}
		});
	}
}
