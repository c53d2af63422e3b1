/*
 * End-to-end Robolectric tests of the book reader. setUp opens MainActivity, waits for the shelf
 * and opens the database for status checks. download and openLesson drive the UI the way a user
 * would: download taps a tile, confirms and waits for the import, and openLesson follows
 * TopicActivity into ContentActivity. The tests cover the shelf's paging, lesson navigation with
 * wrap-around, a downloaded book surviving a re-run of the first-start init, and audio playback
 * with lyrics and play modes.
 */
package com.quavivik.contentframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavivik.contentframe.db.DbOpenHelper;
import com.quavivik.contentframe.ui.BookView;
import com.quavivik.contentframe.ui.ContentActivity;
import com.quavivik.contentframe.ui.MainActivity;
import com.quavivik.contentframe.ui.TopicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Looping;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    private MainActivity main;
    private DbOpenHelper db;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shelf becomes visible only after asynchronous setup, so no test may start before it
        // shows.
        Looping.until(() -> main.findViewById(R.id.viewPagerRelativeLayout).getVisibility() == View.VISIBLE);
        // A separate helper used only to read book status: 0 means not downloaded, 1 means
        // imported.
        db = new DbOpenHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Dispatches a zero-length tap at (1, 1) so the view's touch handling runs, not just its click
     * listener.
     */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Presses the positive button of the dialog on screen. */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets work posted by the button handler finish before the caller
        // continues.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Downloads a book from its tile and waits until it is imported. */
    private BookView download(int tile, int bookId) throws Exception {
        BookView book = (BookView) main.findViewById(tile);
        // The image is tapped before the download button, then the confirmation dialog is
        // accepted.
        book.getBookImageView().performClick();
        book.getDownloadButton().performClick();
        confirm();
        // Waits for both the database status and the tile's mode, because each is checked
        // separately.
        Looping.until(() -> db.getBookStatus(main, bookId) == 1 && book.getMode() == BookView.Mode.ready);
        return book;
    }

    private ContentActivity openLesson(BookView book, int position) throws Exception {
        book.getBookImageView().performClick();
        // Tapping a ready book's image starts TopicActivity; Robolectric only records the intent,
        // so the test builds the activity from it.
        Looping.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent topics = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), topics.getComponent().getClassName());
        TopicActivity topicActivity = Robolectric.buildActivity(TopicActivity.class, topics).setup().get();
        ListView list = (ListView) topicActivity.findViewById(R.id.lvTopics);
        // Each book used here has three lessons.
        assertEquals(3, list.getAdapter().getCount());
        // The row is created by the adapter and tapped directly, since getView output is not
        // attached on screen.
        View row = list.getAdapter().getView(position, null, list);
        tap(row);
        Intent lesson = shadowOf(topicActivity).getNextStartedActivity();
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, lesson).setup().get();
        // The content pager gets its adapter asynchronously.
        Looping.until(() -> ((ViewPager) content.findViewById(R.id.vContentPager)).getAdapter() != null);
        return content;
    }

    private static String title(ContentActivity content) {
        return ((TextView) content.findViewById(R.id.tvTopicListTitle)).getText().toString();
    }

    @Test
    public void shelfDownloadsOpensAndReadsABook() throws Exception {
        // Seven books at six a page give two pages and two dots.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vPager)).getAdapter().getCount());
        assertEquals(2, ((RadioGroup) main.findViewById(R.id.dotGroupButton)).getChildCount());
        // Book 1 starts out not downloaded.
        assertEquals(0, db.getBookStatus(main, 1));

        BookView book = download(R.id.bookViewSix1, 1);
        ContentActivity content = openLesson(book, 0);
        assertEquals("Lesson 1", title(content));
        ViewPager pages = (ViewPager) content.findViewById(R.id.vContentPager);
        assertEquals(7, pages.getAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            // Visiting each of the 7 pages in turn gives each one a looper pass before the content
            // text is checked.
            pages.setCurrentItem(i);
            Looping.until(() -> true);
        }
        assertTrue(((TextView) content.findViewById(R.id.tvContentFrame)).getText().toString().contains("Book 1, lesson 1."));

        // Next and previous lesson move through the book and wrap around.
        content.findViewById(R.id.buttonNext).performClick();
        Looping.until(() -> "Lesson 2".equals(title(content)));
        // Three lessons: back from 2 gives 1, and back again wraps to 3.
        content.findViewById(R.id.buttonBack).performClick();
        content.findViewById(R.id.buttonBack).performClick();
        Looping.until(() -> "Lesson 3".equals(title(content)));
    }

    @Test
    public void downloadedBookStaysReadyAfterANewVersionsFirstStart() throws Exception {
        download(R.id.bookViewSix2, 2);
        // A new version has no Guide flag yet, so its first start runs the init again.
        main.getSharedPreferences("Guide", 0).edit().clear().commit();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Looping.until(() -> again.findViewById(R.id.viewPagerRelativeLayout).getVisibility() == View.VISIBLE);
        // The re-run init must keep status 1 and the ready mode for book 2.
        assertEquals(1, db.getBookStatus(again, 2));
        assertEquals(BookView.Mode.ready, ((BookView) again.findViewById(R.id.bookViewSix2)).getMode());
    }

    @Test
    public void playsLessonAudioWithLyricsAndPlayModes() throws Exception {
        ContentActivity content = openLesson(download(R.id.bookViewSix3, 3), 0);
        View play = content.findViewById(R.id.imageButtonPlay);
        assertEquals(View.VISIBLE, content.findViewById(R.id.contentPlayerRelativeLayout).getVisibility());
        // The lesson's track is about 4 s long.
        assertEquals("00:04", ((TextView) content.findViewById(R.id.tvPlayTotalTime)).getText().toString());

        // Lyrics follow the audio: at 1.8 s the second line is current.
        ((ViewPager) content.findViewById(R.id.vContentPager)).setCurrentItem(2);
        play.performClick();
        assertTrue(content.mPlayer.mediaplayer.isPlaying());
        // Advances the main looper's clock by 1.8 s of playback.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1800, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The lyrics fragment is found by type among the activity's fragments.
        com.quavivik.contentframe.fragment.LrcFragment lrc = (com.quavivik.contentframe.fragment.LrcFragment)
                content.getSupportFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof com.quavivik.contentframe.fragment.LrcFragment).findFirst().get();
        // Index 1 is the second line, counting from 0.
        assertEquals(1, lrc.getCurrentIndex());
        play.performClick();
        assertFalse(content.mPlayer.mediaplayer.isPlaying());

        // Resume and let the track end in play mode 0: the completion panel shows.
        play.performClick();
        // 1.8 s played plus 2.5 s more passes the 4 s total, so the track completes.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, content.findViewById(R.id.contentPlayerCompleteRl).getVisibility());

        // Play mode 1: after the lesson's last audio page the next lesson loads and plays.
        com.quavivik.contentframe.util.UserPreference.VALUE_SETTING_PLAY_MODE = 1;
        com.quavivik.contentframe.util.UserPreference.savePreference(content);
        content.findViewById(R.id.buttonCancel).performClick();
        // Both must hold: lesson 2 is loaded and already playing.
        Looping.until(() -> "Lesson 2".equals(title(content)) && content.mPlayer.mediaplayer.isPlaying());
        // Lesson 3 has no audio: it opens when lesson 2 ends, and nothing plays.
        Looping.until(() -> "Lesson 3".equals(title(content)));
        // Reaching lesson 3 does not start the player.
        assertFalse(content.mPlayer.mediaplayer.isPlaying());
    }
}
