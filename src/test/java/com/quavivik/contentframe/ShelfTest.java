/*
 * Drives the shelf screen end to end. Each test first calls StandIns.start(), builds MainActivity
 * and waits for the pager layout to show. It then clicks book views, menu handlers or deep links
 * and checks the started intents, dialogs, book modes and stored book status. Background work
 * moves on only inside Looping.until, which advances the main looper's clock while polling, so
 * checks made right after a click see only work done synchronously.
 */
package com.quavivik.contentframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavivik.account.AccountManager;
import com.quavivik.contentframe.db.DbOpenHelper;
import com.quavivik.contentframe.ui.BBSActivity;
import com.quavivik.contentframe.ui.BookView;
import com.quavivik.contentframe.ui.LoadingActivity;
import com.quavivik.contentframe.ui.MainActivity;
import com.quavivik.contentframe.ui.MoreActivity;
import com.quavivik.contentframe.ui.SchemeActivity;
import com.quavivik.contentframe.ui.SchemeMap;
import com.quavivik.contentframe.ui.SettingGlobeActivity;
import com.quavivik.contentframe.util.UserPreference;
import com.quavivik.standin.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import testsupport.Looping;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
    /**
     * Rebuilt by setUp for every test, and every view lookup goes through this instance.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so whatever it prepares is in place when
        // MainActivity's start-up runs.
        StandIns.start();
        // setup() takes the activity through create, start and resume before the wait below.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tests start only once the pager layout is visible, so the book views can be found;
        // Looping.until throws after 20 seconds if it never shows.
        Looping.until(() -> main.findViewById(R.id.viewPagerRelativeLayout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void bookNeedingLoginAsksForItThenDownloadsAndLogoutReturnsToLauncher() throws Exception {
        ((ViewPager) main.findViewById(R.id.vPager)).setCurrentItem(0);
        BookView book4 = (BookView) main.findViewById(R.id.bookViewSix4);
        book4.getBookImageView().performClick();
        book4.getDownloadButton().performClick();
        // Called between the download click and the check below, which expects the login request
        // to be the next started activity.
        ReaderTest.confirm();
        // getNextStartedActivity consumes the intent, so the launcher check at the end of this
        // test sees the activity started after it.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals("com.quavivik.account.action.LOGIN", login.getAction());

        // The sign-in stand-in answers; the pending download resumes with the size dialog.
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, new Intent(login)).setup().get();
        // android.R.id.button1 is the platform's positive-button id; clicking it sets the result
        // that is read on the next line.
        loginActivity.findViewById(android.R.id.button1).performClick();
        // Hands the login activity's result code and data back to main as if it had returned,
        // which lets the pending download go on.
        shadowOf(main).receiveResult(login, shadowOf(loginActivity).getResultCode(), shadowOf(loginActivity).getResultIntent());
        // getLatestDialog returns the dialog shown most recently, here the one raised after the
        // login result.
        AlertDialog size = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(size).getMessage().toString().contains("0.1M"));
        assertTrue(AccountManager.instance().isLogin());

        // Logging out must make main start LoadingActivity, and that start is checked on the next
        // line.
        AccountManager.instance().logout();
        assertEquals(LoadingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pauseAndDeleteChangeTheBookStatus() throws Exception {
        // Read by the waits below: getBookStatus for book 2 must be 1 after the download and 0
        // after the delete.
        DbOpenHelper db = new DbOpenHelper(main);
        BookView book = (BookView) main.findViewById(R.id.bookViewSix2);
        // Slows each chunk by 200 ms so the pause click lands while the download is still running.
        standin.AppServers.instance().chunkDelayMs = 200;
        book.getBookImageView().performClick();
        book.getDownloadButton().performClick();
        ReaderTest.confirm();
        assertEquals(BookView.Mode.downloading, book.getMode());
        // Waiting for some progress ensures the pause acts on a download already under way.
        Looping.until(() -> book.getmDownloadSeekBar().getProgress() > 0);
        main.findViewById(R.id.bookViewSix2).findViewById(R.id.buttonPause).performClick();
        assertEquals(BookView.Mode.pause, book.getMode());
        // Sleeping 300 ms and then idling once lets any chunk still in flight report, so a late
        // update that reverted the pause would fail the check. Looping.until with an already true
        // condition only runs the main looper.
        Thread.sleep(300);
        Looping.until(() -> true);
        // Removes the delay so the resumed download finishes quickly.
        standin.AppServers.instance().chunkDelayMs = 0;
        book.download();
        // Both the stored status and the view mode are awaited, because the database and the view
        // are updated separately.
        Looping.until(() -> db.getBookStatus(main, 2) == 1 && book.getMode() == BookView.Mode.ready);

        book.findViewById(R.id.buttonDelete).performClick();
        ReaderTest.confirm();
        // A delete must reset both the stored status and the view mode.
        Looping.until(() -> db.getBookStatus(main, 2) == 0 && book.getMode() == BookView.Mode.unready);
    }

    @Test
    public void fourBooksAPageAndTabsForumAndPromotion() throws Exception {
        // With the page type set to 2 and saved, initViewPager must return 2 and rebuild the
        // pager; bookViewFour1 existing shows that the new layout is in place.
        UserPreference.VALUE_BOOK_PAGE_TYPE = 2;
        UserPreference.savePreference(main);
        assertEquals(2, main.initViewPager());
        Looping.until(() -> main.findViewById(R.id.bookViewFour1) != null);

        // The promotion has news since the app's first start, so "more" carries the badge.
        assertEquals(View.VISIBLE, main.findViewById(R.id.cf_bottom_right_new_icon).getVisibility());
        // The click handlers are called with a null view and must not depend on it.
        main.onClickedMore(null);
        assertEquals(MoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Opening "more" must clear the badge that was checked as visible above.
        assertEquals(View.GONE, main.findViewById(R.id.cf_bottom_right_new_icon).getVisibility());
        main.onClickedSetting(null);
        assertEquals(SettingGlobeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.onClickedBBS(null);
        Intent bbs = shadowOf(main).getNextStartedActivity();
        // The forum activity is built from the very intent main started, so the URL it loads comes
        // from that intent.
        BBSActivity forum = Robolectric.buildActivity(BBSActivity.class, bbs).setup().get();
        assertEquals("http://bbs.learnsite.example/nsj_e",
                shadowOf((android.webkit.WebView) forum.findViewById(R.id.wvBBS)).getLastLoadedUrl());
    }

    @Test
    public void deepLinksOpenTheirScreen() {
        // Query parameters of the link, here "from", must reach LoadingActivity as extras.
        SchemeActivity link = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("nsje://open/main_activity?from=push"))).setup().get();
        Intent opened = shadowOf(link).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("push", opened.getStringExtra("from"));

        SchemeActivity web = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("nsje://open/web?url=http%3A%2F%2Fm.share.example%2Fa"))).setup().get();
        assertEquals(LoadingActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // The web link first starts LoadingActivity. Only after the main looper is idled by 100 ms
        // is the second activity started, carrying the percent-decoded url parameter as its data.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("http://m.share.example/a", shadowOf(web).getNextStartedActivity().getDataString());
        // A name with no mapping gives null.
        assertNull(SchemeMap.getScheme("unknown"));

        // A link of scheme and host alone opens the app.
        SchemeActivity bare = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("nsje://open"))).setup().get();
        assertEquals(LoadingActivity.class.getName(), shadowOf(bare).getNextStartedActivity().getComponent().getClassName());
    }
}
