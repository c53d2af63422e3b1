/*
 * Reading-settings screen. Seek bars for text size and line spacing and a radio group for play
 * mode are filled from UserPreference's static values, and a sample TextView previews size and
 * spacing as the bars move. Save writes the values back to UserPreference, persists them and calls
 * the static save listener so an open reader can refresh. loadPreference must run before the
 * controls are filled, because the controls read the static fields.
 */
package com.quavivik.contentframe.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavivik.contentframe.R;
import com.quavivik.contentframe.util.UserPreference;

/**
 * 阅读设置：字号、行距与播放模式；保存后通知正在阅读的页面
 */
public class SettingActivity extends BaseActivity {
    /**
     * Seek bars hold offsets from these minimums: progress 0 means size 12, so a stored size of 18
     * shows as progress 6.
     */
    private static final int MIN_TEXT_SIZE = 12;
    private static final int MIN_SPACING = 0;

    public interface IonSettingSaveListener {
        void onSettingSave();
    }

    /**
     * Static, so it outlives any single SettingActivity; whatever was registered last is notified
     * on each save until it is replaced.
     */
    private static IonSettingSaveListener mIonSettingSaveListener;

    public static void setmIonSettingSaveListener(IonSettingSaveListener listener) {
        mIonSettingSaveListener = listener;
    }

    private SeekBar mTextSize;
    private SeekBar mSpacing;
    private RadioGroup mPlayMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        UserPreference.loadPreference(this);
        mTextSize = (SeekBar) findViewById(R.id.sbSettingTextSize);
        mSpacing = (SeekBar) findViewById(R.id.sbSettingSpacing);
        mPlayMode = (RadioGroup) findViewById(R.id.rgSettingPlayMode);
        final TextView sample = (TextView) findViewById(R.id.tvSettingSample);
        mTextSize.setProgress(UserPreference.VALUE_SETTING_TEXTSIZE - MIN_TEXT_SIZE);
        mSpacing.setProgress(UserPreference.VALUE_SETTING_SPACING - MIN_SPACING);
        // Stored modes 0, 1 and 2 index this array in that order, so the stored value must lie in
        // 0–2.
        mPlayMode.check(new int[]{R.id.rbPlayModeOnce, R.id.rbPlayModeOrder, R.id.rbPlayModeLoop}[UserPreference.VALUE_SETTING_PLAY_MODE]);
        // One listener serves both seek bars and reads both on every change, so moving either bar
        // re-applies size and spacing together.
        SeekBar.OnSeekBarChangeListener preview = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sample.setTextSize(mTextSize.getProgress() + MIN_TEXT_SIZE);
                // The spacing value is added as extra pixels to each line, with multiplier 1.
                sample.setLineSpacing(mSpacing.getProgress() + MIN_SPACING, 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        mTextSize.setOnSeekBarChangeListener(preview);
        mSpacing.setOnSeekBarChangeListener(preview);
        // Calling the listener once by hand shows the stored settings in the sample before the
        // user touches anything; the arguments are ignored.
        preview.onProgressChanged(mTextSize, 0, false);
    }

    public void onClickedSave(View v) {
        UserPreference.VALUE_SETTING_TEXTSIZE = mTextSize.getProgress() + MIN_TEXT_SIZE;
        UserPreference.VALUE_SETTING_SPACING = mSpacing.getProgress() + MIN_SPACING;
        int checked = mPlayMode.getCheckedRadioButtonId();
        // Maps the checked button back to 1 or 2; any other id, including -1 when nothing is
        // checked, gives mode 0.
        UserPreference.VALUE_SETTING_PLAY_MODE = checked == R.id.rbPlayModeOrder ? 1 : checked == R.id.rbPlayModeLoop ? 2 : 0;
        UserPreference.savePreference(this);
        // The listener runs after savePreference, so it sees the new static values already
        // persisted.
        if (mIonSettingSaveListener != null) {
            mIonSettingSaveListener.onSettingSave();
        }
        finish();
    }

    public void onClickedBack(View v) {
        finish();
    }
}
