/*
 * Turns a TextView into a tap-to-look-up word view. A touch-down finds the word under the finger
 * from the text layout and colours it. A touch-up starts a background lookup and shows a loading
 * popup near the touched line; when the reply arrives, the popup is rebuilt with the parsed
 * comment or a no-translation message. Tapping the popup's detail view posts a message to the
 * handler, which hands the word and current language to an external activity, or offers a download
 * if that package is missing or too old. touchX, touchY, currentString and currentLang link touch
 * handling, popup placement and the lookup.
 */
package com.hj.library.wordsearcher;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WordSearchTextView extends TextView {
	/**
	 * Keeps the single highlight span so it can be removed before the next word is coloured, which
	 * leaves at most one word highlighted.
	 */
	public Object span = null;
	/**
	 * Mutable copy of the displayed text that highlighting writes into; comparing it with
	 * getText() shows whether the text changed since the last touch.
	 */
	public SpannableString spanString = null;
	private Context context = null;
	private WordSearchPopupWindow mPopupWindow = null;
	private boolean isUpwindow = false;
	private boolean isShowingwindow = false;
	public final static int CLICK_MESSAGE = 123;
	private float touchX = 0;
	private float touchY = 0;
	private String currentString = null;
	private String currentLang = null;
	public static boolean isAlowPop = false;

	/**
	 * Built with no Looper argument, so it runs on the thread that created the view. It opens the
	 * external lookup only for a non-empty word.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == CLICK_MESSAGE) {
				if (currentString != null && !currentString.equals("")) {
					callXiaoD(context, currentString, currentLang);
				}
			}
		}
	};

	/**
	 * Package and activity that callOtherApp starts explicitly and whose install state and version
	 * code it checks.
	 */
	public String xiaoDpkgname = "com.quavivik.dict";
	public String xiaoDclassname = "com.quavivik.dict.MainTabActivity";

	public WordSearchTextView(Context context) {
		super(context);
		this.context = context;
	}

	public WordSearchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void clearPopWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	public void setCurrentLang(String lang) {
		this.currentLang = lang;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Consumes the whole gesture. The down event picks and highlights a word, and the up event
	 * starts its lookup and shows the popup.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			CharSequence stringbuilder = getText();
			// A SpannedString is wrapped so its existing spans carry over into the mutable copy.
			if (stringbuilder instanceof SpannedString) {
				spanString = new SpannableString(stringbuilder);
			}

			String str = stringbuilder.toString();
			// If there is no copy yet or the text was replaced, the copy is rebuilt from plain
			// text and installed, so later setSpan calls affect what is drawn.
			if (spanString == null || !spanString.toString().equals(str)) {
				spanString = new SpannableString(str);
				setText(spanString);
			}
			touchX = event.getX();
			touchY = event.getY();
			// Returns -1 when there is no layout yet; getWordPosition then yields {0,0}, i.e. no
			// word.
			final int offset = getOffsetForPosition(this, touchX, touchY);
			final int[] pos = getWordPosition(str, offset);
			if (pos[0] != pos[1]) {
				currentString = str.substring(pos[0], pos[1]);

				// highlight the touched word
				if (span != null) {
					spanString.removeSpan(span);
				}
				span = new ForegroundColorSpan(
						Color.parseColor("#de8f1e"));
				spanString.setSpan(span, pos[0], pos[1],
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				setText(spanString);
				break;
			}
			// An empty range (a space, or a tap outside the text) returns false, so the view
			// receives no further events from this gesture.
			return ret;

		case MotionEvent.ACTION_UP:
			if (currentString != null) {
				currentString = currentString.trim();

				if (currentString.equals("\n")) {
					currentString = "";
				}

				// The lookup task is started before the popup is shown with its loading text and
				// spinner; the task's result later replaces this popup.
				if (!currentString.equals("")) {
					SearchWordTask swt = new SearchWordTask();
					swt.execute(currentString);
					promptPopwindowValue(false, currentString, "");
				}
			}
		}

		return true;
	}

	/**
	 * Returns {start, end} as a substring range around position, or {0,0} if position is out of
	 * range or sits on a space. The character at position itself is included without a type check.
	 * Example: for "hi there" and position 4, if checkType reports LETTER for 't','h','e','r','e'
	 * and not for the space, the backward scan stops at index 2 (start 3) and the forward scan
	 * runs off the end (end 8), giving "there".
	 */
	public int[] getWordPosition(String value, int position) {
		int[] positions = { 0, 0 };

		if (position >= 0 && position < value.length()) {
			if (value.charAt(position) == ' ') {
				positions[0] = position;
				positions[1] = position;
				return positions;
			}

			int temp = position;

			// Walks left until a non-LETTER character; if it reaches index -1 the start stays 0.
			while (true) {
				temp--;

				if (temp < 0) {
					break;
				}

				CharUtils.CharType type = CharUtils.checkType(value
						.charAt(temp));

				if (type != CharUtils.CharType.LETTER) {
					positions[0] = temp + 1;
					break;
				}
			}

			temp = position;

			// Walks right until a non-LETTER character, which becomes the exclusive end, or the
			// text length.
			while (true) {
				temp++;

				if (temp >= value.length()) {
					positions[1] = value.length();
					break;
				}

				CharUtils.CharType type = CharUtils.checkType(value
						.charAt(temp));

				if (type != CharUtils.CharType.LETTER) {
					positions[1] = temp;
					break;
				}
			}
		}

		return positions;
	}

	public String getWord(String value, int position) {
		int[] pos = getWordPosition(value, position);

		return value.substring(pos[0], pos[1]);
	}
	
	/**
	 * Maps a touch point to a character offset: first the line from y, then the offset along that
	 * line from x.
	 */
	public int getOffsetForPosition(TextView textView, float x, float y){
		if (textView.getLayout() == null) {
			return -1;
		} 
		final int line = getLineAtCoordinate(textView, y);
		final int offset = getOffsetAtCoordinate(textView, line, x);

		return offset; 
	}

	private int getOffsetAtCoordinate(TextView textView, int line, float x) {
		x = convertToLocalHorizontalCoordinate(textView, x);
		return textView.getLayout().getOffsetForHorizontal(line, x);
	}

	/**
	 * Removes the left padding, clamps into the content width, then adds horizontal scroll.
	 * Example: with 10 px total left padding and no scroll, x = 5 becomes 0, and x = 50 becomes
	 * 40.
	 */
	private float convertToLocalHorizontalCoordinate(TextView textView, float x) {
		x -= textView.getTotalPaddingLeft();
		x = Math.max(0.0f, x);
		x = Math.min(textView.getWidth() - textView.getTotalPaddingRight() - 1,
				x);
		x += textView.getScrollX();
		return x;
	}

	private int getLineAtCoordinate(TextView textView, float y) {
		int result = 0;
		try {
			if (textView != null) {
				y -= textView.getTotalPaddingTop();
				// Clamp the position to inside of the view.
				y = Math.max(0.0f, y);
				y = Math.min(
						textView.getHeight() - textView.getTotalPaddingBottom()
								- 1, y);

				y += textView.getScrollY();

				result = textView.getLayout().getLineForVertical((int) y);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Pixel bottom of the line under y, or 0 on failure; showUpWindow uses it to place the popup
	 * below that line.
	 */
	public int getLineBottom(TextView textView, float y) {
		int result = 0;
		try {
			final int line = getLineAtCoordinate(textView, y);
			result = textView.getLayout().getLineBottom(line);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public int getLineTop(TextView textView, float y) {
		int result = 0;
		try {
			final int line = getLineAtCoordinate(textView, y);
			result = textView.getLayout().getLineTop(line);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Always discards any previous popup and inflates a fresh one. With loadedValue false it shows
	 * the loading text and a visible spinner; with true it shows value (or the loading text if
	 * value is blank) and hides the spinner. The word label shows currentString.
	 */
	public void promptPopwindowValue(boolean loadedValue, String word,
			String value) {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}

		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View popupWindow = mLayoutInflater.inflate(R.layout.popup_up_window,
				null);

		mPopupWindow = new WordSearchPopupWindow(popupWindow,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(getDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});

		View detailTV = popupWindow.findViewById(R.id.detailTV);
		// Closes the popup and defers the external lookup to the handler rather than calling it
		// here.
		detailTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();

				Message msg = new Message();
				msg.what = CLICK_MESSAGE;
				handler.sendMessage(msg);
			}
		});

		View view = this.mPopupWindow.getContentView();

		TextView wordTV = (TextView) view.findViewById(R.id.wordTV);

		if (currentString != null) {
			wordTV.setText(currentString);
		}

		TextView desView = (TextView) view
				.findViewById(R.id.descriptionTV);
		if (loadedValue) {
			if (value.trim().equals("")) {
				desView.setText(context.getString(R.string.dict_loading_trans_detail));
			} else {
				desView.setText(value);
			}
		} else {
			desView.setText(context.getString(R.string.dict_loading_trans_detail));
		}

		View pbView = view.findViewById(R.id.circleProgressBar);
		if (loadedValue) {
			pbView.setVisibility(View.GONE);
		} else {
			pbView.setVisibility(View.VISIBLE);
		}

		showUpWindow();

	}

	private Drawable getDrawable() {
		ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
		bgdrawable.getPaint().setColor(
				getResources().getColor(android.R.color.transparent));
		return bgdrawable;
	}

	/**
	 * Measures the content with unspecified specs to get its wrap size, then offsets
	 * showAsDropDown upward from the view's bottom edge. It places the popup above the touched
	 * line when there is room above the touch point, otherwise below it.
	 */
	public void showUpWindow() {
		try {
			View currentview = mPopupWindow.getContentView();

			currentview.measure(0, 0);
			
			int heightnow = currentview.getMeasuredHeight();
			int ix = new Float(touchX).intValue();
			int iy = new Float(touchY).intValue();

			// Popup bottom aligns with the line top. Example: view height 400, line top 200, popup
			// 120 tall: downy = 320, so the popup spans 80 to 200 in view coordinates.
			if (iy > heightnow) {// 向上弹窗
				int yTop = getLineTop(this, iy);
				int downy = getHeight() - yTop + heightnow;

				mPopupWindow.showAsDropDown(this, ix, -downy);
				isShowingwindow = true;
			} else {// 向下弹窗
				int yBottom = getLineBottom(this, iy);
				int downy = getHeight() - yBottom;

				mPopupWindow.showAsDropDown(this, ix, -downy);
				isShowingwindow = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Converts the language with CharUtils into the numeric type the external activity expects.
	 */
	public void callXiaoD(Context context, String word, String lang) {
		int wordType = CharUtils.getXiaoDTransType(lang);
		callOtherApp(context, xiaoDpkgname, xiaoDclassname, word, wordType);
	}

	public void callOtherApp(Context context, String packagename,
			String classname, String word, int wordType) {
		boolean isXiaoDExist = isAvilible(context, packagename);
		// Launches only if the package is installed with version code 17 or higher; otherwise the
		// dialog's message tells apart "not installed" from "too old".
		if (isXiaoDExist && getVersionCode(context, packagename) >= 17) {
			String packageName = DeviceInfo.getPackageName(context);
			Intent intent = new Intent();
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName component = new ComponentName(packagename, classname);
			intent.setComponent(component);
			intent.putExtra("whichActivity", 0);
			intent.putExtra("word", word);
			intent.putExtra("type", wordType);
			intent.putExtra("callFrom", packageName);
			context.startActivity(intent);
		} else {
			alertToDownloadXiaoD(context, isXiaoDExist);
		}
	}

	private void downloadNewXiaoD(String packagename) {
		Uri uri = Uri.parse("https://m.dict.example/android/tlkdict.apk");

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}

	/**
	 * A confirming click opens the download address in a viewer; cancelling does nothing.
	 */
	public void alertToDownloadXiaoD(Context context, boolean isXiaoDExist) {
		String message = null;
		if (!isXiaoDExist) {
			message = "您尚未安装词典助手，是否确定安装？";
		} else {
			message = "您安装的词典助手版本太低，是否确定更新？";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("");
		builder.setMessage(message)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								downloadNewXiaoD(xiaoDclassname);
							}
						})
				.setNegativeButton("取消", null).create();
		builder.show();
	}

	/**
	 * Linear scan of all installed packages for an exact name match.
	 */
	private boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals(packageName)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Same scan as isAvilible, returning that package's version code, or -1 if it is absent.
	 */
	private int getVersionCode(Context context, String packageName) {
		List<PackageInfo> pinfo = context.getPackageManager()
				.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals(packageName)) {
					return pinfo.get(i).versionCode;
				}
			}
		}

		return -1;
	}

	/**
	 * Runs the lookup off the UI thread; onPostExecute runs on the UI thread and replaces the
	 * loading popup.
	 */
	class SearchWordTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A null reply, a JSON error or a reply missing "Word" or "Comment" all fall back to
			// the no-translation message.
			if (result == null) {
				promptPopwindowValue(true, currentString, context
						.getString(R.string.dict_no_trans_detail));
			} else {
				try {
					JSONObject jobj = new JSONObject(result);

					if (jobj.has("Comment") && jobj.has("Word")) {
						String word = jobj.getString("Word");
						String content = jobj.getString("Comment");

						promptPopwindowValue(true, word,
								content.equals("") ? context.getString(R.string.dict_no_trans_detail) : content);
					} else {
						promptPopwindowValue(true, currentString, context
								.getString(R.string.dict_no_trans_detail));
					}
				} catch (JSONException e) {
					promptPopwindowValue(true, currentString, context
							.getString(R.string.dict_no_trans_detail));
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Posts the word with the language, defaulting to "en" when none was set, and returns
			// the raw reply text.
			Map<String, String> data = new HashMap<String, String>();

			data.put("lang", currentLang == null ? "en" : currentLang);
			data.put("word", params[0]);
			String result = HttpUtil
					.httpByPost2String(
							"http://dict.example/services/iTingliku/GetWordComment.ashx",
							data, null, null);

			System.out.println("##" + result);

			try {
				// Delays returning the result by 300 ms after the request completes.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return result;
		}
	}
}
