/*
 * Robolectric test of word lookup in WordSearchTextView. lookUp taps the view's top-left corner,
 * which lands on the first word. It then waits until the popup's description differs from the
 * loading text and returns that text. "fox jumps" gives the meaning of "fox", "zebra" gives the
 * no-translation message, and the text itself stays unchanged.
 */
package com.hj.library.wordsearcher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Looping;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class WordSearchTest {

    private static String lookUp(WordSearchTextView view) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Down and up share one timestamp, so they form a plain tap rather than a long press.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 2, 2, 0));
        String loading = view.getContext().getString(R.string.dict_loading_trans_detail);
        // A one-element array, since a lambda can only capture effectively final locals.
        String[] meaning = new String[1];
        Looping.until(() -> {
            PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // No popup yet counts as still loading, so the wait continues.
            meaning[0] = popup == null ? loading
                    : ((TextView) popup.getContentView().findViewById(R.id.descriptionTV)).getText().toString();
            return !meaning[0].equals(loading);
        });
        return meaning[0];
    }

    @Test
    public void tappingAWordShowsItsMeaningOrThatThereIsNone() throws Exception {
        StandIns.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WordSearchTextView view = new WordSearchTextView(activity);
        activity.setContentView(view);
        view.setCurrentLang("en");
        view.setText("fox jumps");
        // A measured and laid-out view has a text layout, so the tap at (2, 2) hits a character.
        view.measure(800, 200);
        view.layout(0, 0, 800, 200);
        assertEquals("n. 狐狸", lookUp(view));
        view.setText("zebra");
        assertEquals(activity.getString(R.string.dict_no_trans_detail), lookUp(view));
        // A lookup must leave the view's text untouched.
        assertEquals("zebra", view.getText().toString());
    }
}
