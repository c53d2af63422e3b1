/*
 * Shows one lesson of a book as swipeable pages, one per chapter, with a tab strip above and an
 * audio player below. onCreate reads the book and lesson position from the intent, then an
 * AsyncTask loads the Article off the main thread and, if ConstantData.IS_TOPIC_INTACT is set,
 * builds the player and the pager. Per-page arrays indexed by page number hold each page's mp3
 * url, time text and seek position, and mPlayer is replaced whenever the page being played
 * changes. showPlayNextButtons, run when a track ends, stops, advances through pages and lessons,
 * or loops, following the play-mode preference. A phone-state listener pauses playback during
 * calls and resumes it afterwards.
 */
package com.quavivik.contentframe.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.browser.view.HJWebViewActivity;
import com.quavivik.contentframe.R;
import com.quavivik.contentframe.constants.ConstantData;
import com.quavivik.contentframe.constants.RuntimeConstantData;
import com.quavivik.contentframe.db.DbOpenHelper;
import com.quavivik.contentframe.fragment.BilingualFragment;
import com.quavivik.contentframe.fragment.ContentFragmentPagerAdapter;
import com.quavivik.contentframe.fragment.ExamFragment;
import com.quavivik.contentframe.fragment.FileFragment;
import com.quavivik.contentframe.fragment.HtmlFragment;
import com.quavivik.contentframe.fragment.LrcFragment;
import com.quavivik.contentframe.fragment.TextFragment;
import com.quavivik.contentframe.module.Article;
import com.quavivik.contentframe.module.Chapter;
import com.quavivik.contentframe.module.RuntimeData;
import com.quavivik.contentframe.util.BIUtils;
import com.quavivik.contentframe.util.ButtonSelector;
import com.quavivik.contentframe.util.Player;
import com.quavivik.contentframe.util.UserPreference;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContentActivity extends BaseActivity implements OnClickListener {
	/**
	 * Loaded by InitFragment in the background, also published as ConstantData.currentArticle, and
	 * passed to every page through its argument Bundle.
	 */
	private Article mArticle;

	private int mBookId;
	/**
	 * Position of the lesson within the book, kept in 0..mTopicSize-1 by the modulo steps in
	 * playNext and onClick.
	 */
	private int mTopicId;
	private int mTopicFirstId;
	/**
	 * Used as the modulus when stepping between lessons, so a zero value would make those steps
	 * throw ArithmeticException.
	 */
	private int mTopicSize;

	public Player mPlayer;
	/**
	 * Lyric line index, set by setPromptMessage and onLrcClicked and reset to 0 by a click on the
	 * seek bar.
	 */
	private int index = 1;
	/**
	 * Kept in step with the play/pause icon: every place that changes it also swaps the button
	 * drawable, except the completion paths that hide the normal controls.
	 */
	private boolean mIsPlaying = false;
	/**
	 * Selected pager page, also used as the index into mMp3Urls, mCurrentTimes and mSeekPositions.
	 */
	private int mCurrentFragment = 0;

	/**
	 * Last page that had an mp3 url; showPlayNextButtons falls back to it when the current page
	 * has no audio.
	 */
	private int mPreFragment = 0;
	// 当前播放的Fragment
	private int mPlayFlagFragment = 0;

	// mp3时长等
	private int mFragmentsNum;
	/**
	 * Sized by initPlayer to the article's text count and left null when ConstantData.audioNum is
	 * 0, which setPlayUI checks before saving state.
	 */
	private String[] mCurrentTimes;
	private String[] mTotalTimes;
	private int[] mSeekPositions;
	/**
	 * Taken from the Article; a null entry marks a page without audio, and the play-order methods
	 * skip those.
	 */
	private String[] mMp3Urls;

	/**
	 * Built only once by addFragment and reused on later rebuilds, so setPromptMessage always
	 * drives the same instance.
	 */
	private LrcFragment lrcFragment; // lrc页面的Fragemnt

	// Fragment切换相关
	private ViewPager mPager;
	/**
	 * Set to null by reSetting and alertArticle to force a new adapter; otherwise
	 * initFragmentViewPager reuses it.
	 */
	private ContentFragmentPagerAdapter mPagerAdapter;

	// 播放器布局
	private RelativeLayout mContentPlayerRelativeLayout;
	private RelativeLayout mContentPlayerCompleteRl;

	// Fragment标题
	private LinearLayout mFragmentTitleLy;
	/**
	 * One tab per page; each tab's view id equals its page index so setFragmentTitleBgAndColor can
	 * match it against mCurrentFragment.
	 */
	TextView[] tvFragmentTitle;
	TextView tvTitle;

	// 按钮、TextView
	private Button mCancelButton;
	private Button mNextButton;
	private Button mBackButton;
	private Button mBtnSetting;
	private RelativeLayout mContentPlayerNormalRl;
	private ImageButton mBtnContentBack;
	private ImageButton mBtnPlay;
	private TextView mCurrentTimeTv;
	private TextView mTotalTimeTv;
	private ImageView mFlyButton;
	private TextView mTvTopicListTitle;
	private SeekBar mSeekBar;

	/**
	 * Set by alertArticle and the page-advancing methods so the next build or page starts playing
	 * by itself; cleared once used.
	 */
	private boolean mIsAutoPlay = false;
	/**
	 * Marks a pause caused by a call, so the idle state resumes only playback that a call stopped.
	 */
	private boolean mIsCalling = false;
    /**
     * Set only when the activity leaves the foreground while audio plays; playNext reads it to
     * avoid loading the next lesson in the background.
     */
    boolean isAppOnPause = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);

		// findViews must run before showPlayUI and setListeners, which use the view fields it
		// fills.
		findViews();
		showPlayUI();

		setListeners();

		initPhoneStateListener();
		// Intent data must be read before setArticleTitle and InitFragment, both of which use the
		// book and lesson ids.
		getIntentData();
		setArticleTitle();
		InitFragment init = new InitFragment();
		init.execute();

		if (ConstantData.USE_GDT) {
			showAD();
		}
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Only an active playback marks the pause, so a paused player lets end-of-track handling
        // advance as usual.
        if (mPlayer != null && mIsPlaying) {
            isAppOnPause = true;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the foreground clears the flag so the next track end may load the next
        // lesson again.
        if (isAppOnPause) {
            isAppOnPause = false;
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isAppOnPause) {
            isAppOnPause = false;
        }
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the audio so playback does not continue after the screen is gone.
		if(mPlayer!=null)
			mPlayer.stopmusic();
		
	}
	/**
	 * Subscribes to call-state changes through TelephonyManager using the inner listener below.
	 */
	private void initPhoneStateListener() {
		Mp3ListenPhoneStateListener phoneListener = new Mp3ListenPhoneStateListener();
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	private class Mp3ListenPhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			if (mPlayer != null) {
				try {
					MediaPlayer mediaPlayer = mPlayer.mediaplayer;
					switch (state) {
					// Resumes only if this listener paused the audio, and only while the media
					// player still reports a position other than -1.
					case TelephonyManager.CALL_STATE_IDLE:
						if (mIsCalling) {
							if (mediaPlayer != null
									&& mediaPlayer.getCurrentPosition() != -1) {
								mIsCalling = false;
								mPlayer.play();
							}
						}
						break;
					// Off-hook and ringing both pause, and only when audio is actually playing, so
					// a paused player stays untouched.
					case TelephonyManager.CALL_STATE_OFFHOOK:
						if (mediaPlayer != null && mediaPlayer.isPlaying()) {
							mIsCalling = true;
							mPlayer.pause();
						}
						break;
					case TelephonyManager.CALL_STATE_RINGING:
						if (mediaPlayer != null && mediaPlayer.isPlaying()) {
							mIsCalling = true;
							mPlayer.pause();
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void findViews() {
		mContentPlayerRelativeLayout = (RelativeLayout) findViewById(R.id.contentPlayerRelativeLayout);
		mContentPlayerCompleteRl = (RelativeLayout) findViewById(R.id.contentPlayerCompleteRl);
		mContentPlayerNormalRl = (RelativeLayout) findViewById(R.id.contentPlayerNormalRl);
		mCancelButton = (Button) findViewById(R.id.buttonCancel);
		mNextButton = (Button) findViewById(R.id.buttonNext);
		mBackButton = (Button) findViewById(R.id.buttonBack);
		mTvTopicListTitle = (TextView) findViewById(R.id.tvTopicListTitle);
		mBtnSetting = (Button) findViewById(R.id.btnContentFontSetting);
		mBtnContentBack = (ImageButton) findViewById(R.id.btnContentBack);
		mFragmentTitleLy = (LinearLayout) findViewById(R.id.fragmentTitleLy);

		mBtnPlay = (ImageButton) findViewById(R.id.imageButtonPlay);
		mSeekBar = (SeekBar) findViewById(R.id.seekBarPlay);
		mCurrentTimeTv = (TextView) findViewById(R.id.tvPlayCurrentTime);
		mTotalTimeTv = (TextView) findViewById(R.id.tvPlayTotalTime);
		// The floating button is shown only for one package name; releasing a touch on it logs an
		// event and opens the web page from RuntimeConstantData.getQaGeneralizeUrl().
		if (getPackageName().equals("com.hj.nce")) {
			mFlyButton = (ImageView) findViewById(R.id.cf_nce_flybutton);
			mFlyButton.setVisibility(View.VISIBLE);
			mFlyButton.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						BIUtils.onEvent(ContentActivity.this.getClass().getName(),
								"qa_content_app_click", null);
						HJWebViewActivity.start(getApplicationContext(),
								RuntimeConstantData.getQaGeneralizeUrl());
						break;
					}
					// Returning true consumes every touch event, so only ACTION_UP triggers the
					// action.
					return true;
				}
			});
		}
	}

	private void setListeners() {
		// Registers a static listener on SettingActivity so saving settings rebuilds the pages
		// through reSetting.
		SettingActivity.setmIonSettingSaveListener(mIonSettingSaveListener);
		mBtnContentBack.setOnClickListener(this);
		mBtnSetting.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		mNextButton.setOnClickListener(this);
		mBackButton.setOnClickListener(this);
		mBtnPlay.setOnClickListener(this);
		mSeekBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				index = 0;
			}
		});

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Holds the target position in milliseconds, computed while dragging and applied when
			// the finger lifts.
			int progress;
			public void onStopTrackingTouch(SeekBar seekBar) {
				mPlayer.mediaplayer.seekTo(progress);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (mPlayer != null && mPlayer.mediaplayer != null) {
					// Scales the bar position to the track: with max 100, progress 25 and duration
					// 200000 ms the target is 50000 ms.
					this.progress = progress * mPlayer.mediaplayer.getDuration()
							/ seekBar.getMax();
				}
			}
		});
	}

	private void showPlayUI() {
		// Shows the normal player controls and hides the completion panel holding the cancel, next
		// and back buttons.
		mContentPlayerNormalRl.setVisibility(View.VISIBLE);
		mContentPlayerCompleteRl.setVisibility(View.GONE);
	}

	/**
	 * Loads the Article in doInBackground, then builds player and pages in onPostExecute on the
	 * main thread behind a progress dialog.
	 */
	public class InitFragment extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(ContentActivity.this);
			mProgressDialog.setMessage("课文加载中，请稍候…");
			mProgressDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Reads the lesson's files; an IOException or FileNotFoundException is only
				// printed, leaving mArticle as it was.
				mArticle = new Article(getApplicationContext(), mBookId,
						mTopicId);
				ConstantData.currentArticle = mArticle;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The result is unused; onPostExecute decides by ConstantData.IS_TOPIC_INTACT alone.
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (ConstantData.IS_TOPIC_INTACT) {
				// initPlayer must come first because the auto-play step at the end of
				// initFragmentViewPager relies on the arrays and player state that initPlayer sets
				// up.
				initPlayer();
				initFragmentViewPager();
				mProgressDialog.dismiss();
			} else {
				// When the lesson is incomplete the dialog is closed, a message is shown and the
				// activity finishes.
				mProgressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "对不起，本课文件残缺,请删除书本后重新下载", Toast.LENGTH_LONG).show();
				finish();
			}

		}
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// Assumes the intent carries extras; a missing key reads as 0.
		mBookId = intent.getExtras().getInt("bookId");
		mTopicId = intent.getExtras().getInt("topicId");
		mTopicFirstId = intent.getExtras().getInt("firstTopicId");
		mTopicSize = intent.getExtras().getInt("topicSize");
	}

	private void setArticleTitle() {
		DbOpenHelper dbOpenHelper = new DbOpenHelper(getApplicationContext());
		// mTopicId is the position in the book; the first topic's database id turns it into one.
		String title = dbOpenHelper.getTopicName(mTopicFirstId + mTopicId,
				getApplicationContext());
		mTvTopicListTitle.setText(title);
	}

	/**
	 * Builds one fragment and one tab per chapter from the database, binds them to the pager,
	 * wires tab clicks and page changes, and starts playback when mIsAutoPlay is set.
	 */
	public void initFragmentViewPager() {
		
			mPager = (ViewPager) findViewById(R.id.vContentPager);
			ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
			DbOpenHelper dbOpenHelper = new DbOpenHelper(getApplicationContext());
			List<Chapter> fragments = dbOpenHelper.getFragments(mBookId,
					mTopicId, getApplicationContext());
			int pages = fragments.size();
			tvFragmentTitle = new TextView[pages];
			
				mFragmentTitleLy.setOrientation(LinearLayout.HORIZONTAL);
			
			mFragmentTitleLy.removeAllViews();
			FragmentManager fm = getSupportFragmentManager();
			for (int i = 0; i < pages; i++) {
				Chapter chapter = fragments.get(i);
				String fragmentType = chapter.getType();
				tvTitle = new TextView(this);
				
					// Tabs share the screen width evenly: 1080 px and 4 pages give 270 px each.
					tvTitle.setWidth(RuntimeData.getInstance().getWidth()/ pages);
				
				tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
				tvTitle.setTextColor(Color.WHITE);
				tvTitle.setTextSize(12f);
				tvTitle.setId(i);
				addFragmentTitle(chapter, i);
				// Maps chapter type to addFragment's index: text 1, bilingual 2, html 3, exam 4,
				// file 5, lrc 6; unknown types fall back to text.
				if (fragmentType.equals(ConstantData.FRAGMENT_TYPE_TEXT)) {
					addFragment(fragmentsList, chapter, 1, i);
				} else if (fragmentType.equals(ConstantData.FRAGMENT_TYPE_HTML)) {
					addFragment(fragmentsList, chapter, 3, i);
				} else if (fragmentType
						.equals(ConstantData.FRAGMENT_TYPE_BILINGUAL)) {
					addFragment(fragmentsList, chapter, 2, i);
				}
				else if (fragmentType
						.equals(ConstantData.FRAGMENT_TYPE_LRC)) {
					addFragment(fragmentsList, chapter, 6, i);
				}
				else if (fragmentType.equals(ConstantData.FRAGMENT_TYPE_EXAM)) {
					addFragment(fragmentsList, chapter, 4, i);
				} else if (fragmentType.equals(ConstantData.FRAGMENT_TYPE_FILE)) {
					addFragment(fragmentsList, chapter, 5, i);
				} else {
					addFragment(fragmentsList, chapter, 1, i);
				}
			}
			// A kept adapter gets the new fragment list and the lesson title is refreshed; a
			// cleared one is built anew.
			if (mPagerAdapter == null) {
				mPagerAdapter = new ContentFragmentPagerAdapter(fm,
						fragmentsList);
			} else {
				mPagerAdapter.setFragmentsList(fm, fragmentsList);
				setArticleTitle();
			}
			mPager.setAdapter(mPagerAdapter);
			mPagerAdapter.notifyDataSetChanged();
			// Reopens the page stored in mCurrentFragment, which setData may have moved to the
			// first page with audio.
			int currentFragment = mCurrentFragment;
			mPager.setCurrentItem(currentFragment);
			// A limit equal to the page count keeps every page alive while swiping.
			mPager.setOffscreenPageLimit(pages);
			setFragmentTitleBgAndColor();
			for (int k = 0; k < tvFragmentTitle.length; k++) {
				final int s = k;
				// setPlayUI runs before mCurrentFragment changes because it saves the old page's
				// time and seek position under the old index.
				tvFragmentTitle[k].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setPlayUI(s);
						mCurrentFragment = s;
						mPager.setCurrentItem(mCurrentFragment);
					}
				});
			}
			mPager.setOnPageChangeListener(new OnPageChangeListener() {
				public void onPageScrollStateChanged(int arg0) {
				}

				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				// Same order as the tab clicks: state is saved under the old page before
				// mCurrentFragment moves, then the tabs are restyled.
				public void onPageSelected(int currentFragment) {
					setPlayUI(currentFragment);
					mCurrentFragment = currentFragment;
					setFragmentTitleBgAndColor();
				}
			});
			// Auto-play is dropped when the lesson has no audio at all.
			if (mIsAutoPlay && ConstantData.audioNum == 0) {
				mIsAutoPlay = false;
			}
			if (mIsAutoPlay) {
				// resetMp3Player rebuilds the player on the first page that has an mp3 url.
				resetMp3Player();
				if (!mIsPlaying && mPlayer != null) {
					mPlayer.play();
					mBtnPlay
							.setBackgroundDrawable(ButtonSelector.getDrawable(
									getApplicationContext(), R.drawable.pause,
									R.drawable.pause2));
					mIsPlaying = true;
				}
				mIsAutoPlay = false;
			}
		
	}

	/**
	 * When the normal controls are visible, saves the leaving page's time text and seek position;
	 * if the new page has audio and is not the one loaded, builds a new Player for it and restores
	 * its saved position.
	 */
	private void setPlayUI(int currentFragment) {
		if (mContentPlayerNormalRl.getVisibility() == View.VISIBLE) {
			if (mCurrentTimes == null) {
				return;
			}
			mCurrentTimes[mCurrentFragment] = mCurrentTimeTv.getText()
					.toString();
			mSeekPositions[mCurrentFragment] = mSeekBar.getProgress();
		}
		if (mMp3Urls[currentFragment] != null) {
			if (mPlayer != null && mPlayFlagFragment != currentFragment) {
				mPlayer.stopmusic();
				mIsPlaying = false;
				mBtnPlay.setBackgroundDrawable(ButtonSelector.getDrawable(
						getApplicationContext(), R.drawable.play,
						R.drawable.play2));
				mPlayer = null;
				mPlayer = new Player(mSeekBar);
				mPlayer.setContentActivity(getContentActivity());
				mPlayer.setMp3url(mMp3Urls[currentFragment]);
				mPlayFlagFragment = currentFragment;
				mSeekBar.setProgress(mSeekPositions[currentFragment]);
				mPlayer.setTotalTime();
				mCurrentTimeTv.setText(mCurrentTimes[currentFragment]);
				// Saved bar progress becomes milliseconds: progress 40 with max 100 and duration
				// 90000 ms gives 36000 ms.
				int progress = mSeekPositions[currentFragment]
						* mPlayer.mediaplayer.getDuration() / mSeekBar.getMax();
				// The play, seek, pause sequence leaves the new player paused at the restored
				// position, matching the play icon set just after.
				mPlayer.play();
				mPlayer.mediaplayer.seekTo(progress);
				mPlayer.pause();
				mIsPlaying = false;
				mBtnPlay.setBackgroundDrawable(ButtonSelector.getDrawable(
						getApplicationContext(), R.drawable.play,
						R.drawable.play2));
				Log.e("mSeekPositions", mSeekPositions[currentFragment] + "");
			}
			// Updated only for pages with audio, so it always names a page with an mp3 url.
			mPreFragment = currentFragment;
		}
	}

	/**
	 * Starts the freshly loaded current page when mIsAutoPlay is set; used by orderPlay and
	 * singleLessonLoop.
	 */
	private void autoPlay() {
		if (mIsAutoPlay) {
			setMp3Player();
			if (!mIsPlaying && mPlayer != null) {
				mPlayer.play();
				mBtnPlay
						.setBackgroundDrawable(ButtonSelector.getDrawable(
								getApplicationContext(), R.drawable.pause,
								R.drawable.pause2));
				mIsPlaying = true;
			}
			mIsAutoPlay = false;
		}
	}

	private void setMp3Player() {
		mContentPlayerCompleteRl.setVisibility(View.GONE);
		mContentPlayerRelativeLayout.setVisibility(View.VISIBLE);
		mContentPlayerNormalRl.setVisibility(View.VISIBLE);
		setMp3Data();
	}

	/**
	 * Unlike setData, loads the current page's url instead of searching for the first one; it
	 * seeks to the saved position before initControl zeroes all saved state.
	 */
	private void setMp3Data() {
		if (mPlayer != null) {
			mPlayer.stopmusic();
			mIsPlaying = false;
			mBtnPlay.setBackgroundDrawable(ButtonSelector.getDrawable(
					getApplicationContext(), R.drawable.play, R.drawable.play2));
		}
		mPlayer = null;
		mPlayer = new Player(mSeekBar);
		mPlayer.setContentActivity(getContentActivity());
		mPlayer.setMp3url(mMp3Urls[mCurrentFragment]);
		mPlayer.mediaplayer.seekTo(mSeekPositions[mCurrentFragment]);
		mSeekBar.setProgress(0);
		mPlayer.setTotalTime();
		initControl();
		mCurrentTimeTv.setText("00:00");
	}

	/**
	 * Creates the fragment for one chapter with its argument Bundle; case 6 reuses the single
	 * LrcFragment, whose arguments stay those of its first creation.
	 */
	private void addFragment(ArrayList<Fragment> fragmentsList, Chapter chapter,
			int fragmentTypeIndex, int whichFragment) {
		switch (fragmentTypeIndex) {
		case 1:
			TextFragment textFragment = new TextFragment();
			textFragment.setArguments(getBundle(chapter, whichFragment));
			fragmentsList.add(textFragment);
			break;
		case 2:
			BilingualFragment bilingualFragment = new BilingualFragment();
			bilingualFragment.setArguments(getBundle(chapter, whichFragment));
			fragmentsList.add(bilingualFragment);
			break;
		case 3:
			HtmlFragment htmlFragment = new HtmlFragment();
			htmlFragment.setArguments(getBundle(chapter, whichFragment));
			fragmentsList.add(htmlFragment);
			break;
		case 4:
			ExamFragment examFragment = new ExamFragment();
			examFragment.setArguments(getBundle(chapter, whichFragment));
			fragmentsList.add(examFragment);
			break;
		case 5:
			FileFragment fileFragment = new FileFragment();
			fileFragment.setArguments(getBundle(chapter, whichFragment));
			fragmentsList.add(fileFragment);
			break;
		case 6:
			if (lrcFragment == null) {
				LrcFragment new_lrcFragment = new LrcFragment();
				new_lrcFragment.setArguments(getBundle(chapter, whichFragment));
				lrcFragment = new_lrcFragment;
			}
			fragmentsList.add(lrcFragment);
			break;
		}
	}

	/**
	 * Packs the chapter, the whole article and the page index for the fragment to read.
	 */
	private Bundle getBundle(Chapter chapter, int whichFragment) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("chapter", chapter);
		bundle.putSerializable("article", mArticle);
		// 将Fragment位置传到Fragment中
		bundle.putInt("whichFragment", whichFragment);
		return bundle;
	}

	private void resetMp3Player() {
		mContentPlayerCompleteRl.setVisibility(View.GONE);
		mContentPlayerRelativeLayout.setVisibility(View.VISIBLE);
		mContentPlayerNormalRl.setVisibility(View.VISIBLE);
		setData();
	}

	/**
	 * Relies on the caller having just created tvTitle; stores it under its page index and adds it
	 * to the strip.
	 */
	private void addFragmentTitle(Chapter chapter, int i) {
		tvTitle.setId(i);
		tvFragmentTitle[i] = tvTitle;
		tvTitle.setText(chapter.getTitle());
		mFragmentTitleLy.addView(tvTitle);
	}

	/**
	 * Gives the selected tab the blue underline background and clears the others; text is black in
	 * both cases.
	 */
	private void setFragmentTitleBgAndColor() {
		for (int j = 0; j < tvFragmentTitle.length; j++) {
			if (tvFragmentTitle[j].getId() == mCurrentFragment) {
				tvFragmentTitle[j]
						.setBackgroundResource(R.drawable.cf_background_blue_under_line);
				tvFragmentTitle[j].setTextColor(Color.BLACK);
			} else {
				tvFragmentTitle[j].setBackgroundColor(Color.TRANSPARENT);
				tvFragmentTitle[j].setTextColor(Color.BLACK);
			}
		}
	}

	/**
	 * Runs only when the lesson has audio; otherwise the arrays stay null and the player area
	 * keeps its layout default.
	 */
	private void initPlayer() {
		if (ConstantData.audioNum != 0) {
			mContentPlayerRelativeLayout.setVisibility(View.VISIBLE);
			mFragmentsNum = mArticle.getTexts().length;
			mCurrentTimes = new String[mFragmentsNum];
			mSeekPositions = new int[mFragmentsNum];
			mTotalTimes = new String[mFragmentsNum];
			setData();
		}
	}

	/**
	 * Resets every page's time texts to 00:00 and its seek position to 0.
	 */
	private void initControl() {
		for (int i = 0; i < mCurrentTimes.length; i++) {
			mCurrentTimes[i] = "00:00";
			mTotalTimes[i] = "00:00";
			mSeekPositions[i] = 0;
		}
	}

	/**
	 * Chooses the first non-empty url as the one to play: urls [null, "", a, b] select page 2,
	 * which becomes the current, played and previous page; if none is found, page 0 stays current.
	 */
	private void setData() {
		mCurrentFragment = 0;
		mMp3Urls = mArticle.getMp3urls();
		int mp3UrlLength = mMp3Urls.length;
		String mp3Url = null;
		for (int i = 0; i < mp3UrlLength; i++) {
			String temp = mArticle.getMp3urls()[i];
			// The mp3Url == null test keeps the first match although the loop runs to the end.
			if (!TextUtils.isEmpty(temp) && mp3Url == null) {
				mp3Url = temp;
				mPlayFlagFragment = i;
				mCurrentFragment = i;
				mPreFragment = i;
			}
		}
		if (mPlayer != null) {
			mPlayer.stopmusic();
			mIsPlaying = false;
			mBtnPlay.setBackgroundDrawable(ButtonSelector.getDrawable(
					getApplicationContext(), R.drawable.play, R.drawable.play2));
		}
		mPlayer = null;
		mPlayer = new Player(mSeekBar);
		mPlayer.setContentActivity(getContentActivity());
		mPlayer.setMp3url(mp3Url);
		// Seeks to the chosen page's saved position before initControl clears all saved positions.
		mPlayer.mediaplayer.seekTo(mSeekPositions[mCurrentFragment]);
		mSeekBar.setProgress(0);
		mPlayer.setTotalTime();
		initControl();
		mCurrentTimeTv.setText("00:00");
	}

	/**
	 * 点击歌词时跳转到对应时间点
	 */
	public void onLrcClicked(int lrcIndex) {
		// Acts only while playing and seeks to 300 ms before the tapped line's time point.
		if (mIsPlaying) {
			index = lrcIndex;
			mPlayer.mediaplayer.seekTo(mArticle.lrclists.get(lrcIndex)
					.getTimePoint() - 300);
		}
	}

	/**
	 * Formats milliseconds as minutes and seconds: 125000 gives "02:05"; minutes always get a
	 * leading 0, so 12 minutes shows as "012".
	 */
	public void setCurtime(int position) {

		String min = "0" + position / (1000 * 60);
		StringBuilder sec = new StringBuilder("");
		if ((position / 1000) % 60 < 10)
			sec.append("0" + (position / 1000) % 60);
		else
			sec.append((position / 1000) % 60);

		mCurrentTimeTv.setText(min + ":" + sec);
		mCurrentTimeTv.invalidate();
	}

	public void setPromptMessage(int position) {
		setCurtime(position);
		if (mArticle == null || lrcFragment == null
				|| mArticle.lrclists == null) {
			return;
		}
		int lyricSize = mArticle.lrclists.size();
		for (int i = 0; i < lyricSize; i++) {
			if (position < mArticle.lrclists.get(i).getTimePoint()) {
				if (i == 0
						|| position >= mArticle.lrclists.get(i - 1)
								.getTimePoint()) {
					index = i - 1;
					if (index == -1) {
						return;
					} else if (index > 2) {
						lrcFragment.setchanges(index, 1);
					} else {
						lrcFragment.setchanges(index, 2);
					}
					return;
				}
			} else {
				if (i == mArticle.lrclists.size() - 1) {
					if (position > mArticle.lrclists.get(i).getTimePoint()) {
						index = i;
						lrcFragment.setchanges(index, 3);
						return;
					}
				}
			}
		}

	}

	private ContentActivity getContentActivity() {
		return this;
	}

	public void setTotalTime(String s) {
		mTotalTimeTv.setText(s);
		mTotalTimeTv.invalidate();
	}

	/**
	 * Saving settings rebuilds all pages through reSetting.
	 */
	public SettingActivity.IonSettingSaveListener mIonSettingSaveListener = new SettingActivity.IonSettingSaveListener() {
		public void onSettingSave() {
			reSetting();
		}
	};

	ProgressDialog mProgressDialog;

	/**
	 * Above API 10 a new adapter is built; on older versions the existing one gets the rebuilt
	 * fragment list.
	 */
	public void reSetting() {
		if (Build.VERSION.SDK_INT > 10)
			mPagerAdapter = null;
		initFragmentViewPager();

	}

	/**
	 * Handles the end of a track: a page without audio falls back to the last page with audio,
	 * then play mode 0 shows the completion panel, 1 plays onward, 2 loops; other values do
	 * nothing.
	 */
	public void showPlayNextButtons() {

		if (mMp3Urls[mCurrentFragment] == null) {
			mCurrentFragment = mPreFragment;
		}
		switch (UserPreference.VALUE_SETTING_PLAY_MODE) {
		case 0:
			mContentPlayerNormalRl.setVisibility(View.GONE);
			mContentPlayerCompleteRl.setVisibility(View.VISIBLE);
			mIsPlaying = false;
			break;
		case 1:
			orderPlay();
			break;
		case 2:
			singleLessonLoop();
			break;

		default:
			break;
		}
	}

	/**
	 * Moves to the next page with audio, skipping null urls by recursion, and passes past the last
	 * page, or a lesson with one audio, to the next lesson. With urls [a, null, b] from page 0 it
	 * skips page 1 and plays page 2.
	 */
	private void orderPlay() {
		if (ConstantData.audioNum > 1) {
			int mp3UrlLength = mMp3Urls.length;
			if (++mCurrentFragment < mp3UrlLength) {
				if (mMp3Urls[mCurrentFragment] != null) {
					mPager.setCurrentItem(mCurrentFragment);
					mIsAutoPlay = true;
					autoPlay();
				} else {
					orderPlay();
				}
			} else {
				playNext();
			}
		} else {
			playNext();
		}
	}

	private void playNext() {
        // In the background the completion panel is shown instead of loading the next lesson.
        if (isAppOnPause) {
            mContentPlayerNormalRl.setVisibility(View.GONE);
            mContentPlayerCompleteRl.setVisibility(View.VISIBLE);
            mIsPlaying = false;
            return;
        }
		// Moves to the next topic, wrapping back to the first (position 0) after the last.
		mTopicId = (mTopicId + 1) % mTopicSize;
		alertArticle();
	}

	/**
	 * Like orderPlay, but wraps to the first page instead of leaving the lesson; with one audio
	 * page it rewinds the same player and plays again.
	 */
	private void singleLessonLoop() {
		if (ConstantData.audioNum > 1) {
			int mp3UrlLength = mMp3Urls.length;
			if (++mCurrentFragment < mp3UrlLength) {
				if (mMp3Urls[mCurrentFragment] != null) {
					mPager.setCurrentItem(mCurrentFragment);
					mIsAutoPlay = true;
					autoPlay();
				} else {
					singleLessonLoop();
				}
			} else {
				// Setting -1 makes the next increment land on page 0.
				mCurrentFragment = -1;
				singleLessonLoop();
			}
		} else {
			if (mPlayer != null) {
				mPlayer.pause();
				mIsPlaying = false;
				mPlayer.mediaplayer.seekTo(0);
				mSeekBar.setProgress(0);
				mIsPlaying = true;
				mPlayer.play();
				mBtnPlay.setBackgroundDrawable(ButtonSelector.getDrawable(
						getApplicationContext(), R.drawable.pause,
						R.drawable.pause2));
			}
		}
	}

	/**
	 * Clears the adapter and sets auto-play so the newly loaded lesson starts playing; the title
	 * updates at once while InitFragment reloads the article in the background.
	 */
	private void alertArticle() {
		mPagerAdapter = null;
		mIsAutoPlay = true;
		setArticleTitle();
		InitFragment initFragment = new InitFragment();
		initFragment.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnContentBack:
		    // The back button stops playback and drops the player before finishing.
		    if (mPlayer != null) {
                mPlayer.stopmusic();
            }
            mPlayer = null;
			finish();
			break;
		case R.id.btnContentFontSetting:
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.imageButtonPlay:
			// Toggles playback and swaps the icon to show the action the next tap will perform.
			if (mIsPlaying) {
				v.setBackgroundDrawable(ButtonSelector.getDrawable(
						getApplicationContext(), R.drawable.play,
						R.drawable.play2));
				mPlayer.pause();
				mIsPlaying = false;
			} else {
				v.setBackgroundDrawable(ButtonSelector.getDrawable(
						getApplicationContext(), R.drawable.pause,
						R.drawable.pause2));
				mPlayer.play();
				mIsPlaying = true;
			}
			break;
		case R.id.buttonCancel:
			// Cancel on the completion panel restores the normal controls, rewinds to 0 and starts
			// playback if it is stopped.
			mContentPlayerNormalRl.setVisibility(View.VISIBLE);
			mContentPlayerCompleteRl.setVisibility(View.GONE);
			if (mPlayer != null) {
				mPlayer.mediaplayer.seekTo(0);
				mSeekBar.setProgress(0);
				mCurrentTimeTv.setText("00:00");
				if (!mIsPlaying) {
					mPlayer.play();
					mIsPlaying = true;
					mBtnPlay.setBackgroundDrawable(ButtonSelector
							.getDrawable(getApplicationContext(),
									R.drawable.pause, R.drawable.pause2));
				}
			}
			break;
		case R.id.buttonBack:
			// Adding mTopicSize keeps the operand non-negative, since Java's % can return a
			// negative value: size 10, position 0 gives (0 + 10 - 1) % 10 = 9.
			mTopicId = (mTopicId + mTopicSize - 1) % mTopicSize;
			alertArticle();
			break;
		case R.id.buttonNext:
			// The last position wraps to the first: size 10, position 9 gives 0.
			mTopicId = (mTopicId + 1) % mTopicSize;
			alertArticle();
			break;
		}
	}

	private InterstitialAD iad;

	/**
	 * Creates the interstitial ad once, from the app and placement ids in string resources, and
	 * returns the same instance afterwards.
	 */
	private InterstitialAD getIAD() {
		if (iad == null) {
			iad = new InterstitialAD(this,
					getResources().getString(R.string.gdt_app_id),
					getResources().getString(R.string.gdt_interstitial_id));
		}
		return iad;
	}

	/**
	 * The listener shows the ad as soon as it is received; a failed load is only logged with its
	 * code and message.
	 */
	private void showAD() {
		getIAD().setADListener(new AbstractInterstitialADListener() {
			@Override
			public void onNoAD(AdError error) {
				Log.i("AD_DEMO",
						String.format(
								"LoadInterstitialAd Fail, error code: %d, error msg: %s",
								error.getErrorCode(), error.getErrorMsg()));
			}

			@Override
			public void onADReceive() {
				Log.i("AD_DEMO", "onADReceive");
				iad.show();
			}
		});
		// getIAD has already filled iad above, and the listener is set before loading so the
		// callbacks reach it.
		iad.loadAD();
	}

}
