/*
 * Robolectric tests for the ads module that run against a local HTTP server. setUp stores the
 * server's /hjads address under the ads API URL preference key, and the tests then check what
 * HJAdsManager caches after a fetch. The fetch helper turns the callback of getAdsData into a
 * polled result. Other tests drive the inner-page ad through repeated InnerPageActivity.init
 * calls, run a download action through to its notification and install screen, and check the
 * splash timer colour against a black background.
 */
package com.quavivik.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.quavivik.ads.api.HJAdsApi;
import com.quavivik.ads.api.entity.BaseAdsEntity;
import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.ads.module.innerpage.InnerPageActivity;
import com.quavivik.browser.view.HJWebViewActivity;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.framework.api.BaseAPICallback;
import com.quavivik.framework.app.RunTimeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppServers;
import standin.StandInServer;
import testsupport.Looping;

@RunWith(RobolectricTestRunner.class)
public class HJAdsTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        testsupport.Network.wifi();
        server = AppServers.instance();
        // Runs before each test, so every fetch below goes to the server's /hjads path rather than
        // a configured one.
        PreferenceHelper.instance(app).putString(HJAdsApi.KEY_ADS_API_URL, AppServers.base() + "/hjads");
    }

    /**
     * Returns a one-element array holding 0 while the request is pending, 1 after onRequestSuccess
     * and -1 after onRequestFail; an array is used because the anonymous callback may only write
     * into an effectively final local. Looping.until blocks until one of the callbacks has run.
     */
    private int[] fetch(String adsId) throws Exception {
        int[] result = {0};
        HJAdsApi.getAdsData(adsId, new BaseAPICallback<BaseAdsEntity>() {
            @Override
            public void onRequestSuccess(BaseAdsEntity data, int httpStatus) {
                result[0] = 1;
            }

            @Override
            public void onRequestFail(BaseAdsEntity data, int httpStatus) {
                result[0] = -1;
            }
        });
        Looping.until(() -> result[0] != 0);
        return result;
    }

    @Test
    public void innerPageShowsOnceADayAndOpensTheAd() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // First launch: nothing cached, so the ad is only fetched and stored.
        InnerPageActivity.init(main, "1001", null);
        // The fetch runs asynchronously, so the test waits for the cached entry; without it the
        // second init could still find nothing to show.
        Looping.until(() -> HJAdsManager.getInstance().getLocalAdsData("1001") != null);
        // On the first call nothing is shown, because the ad was only fetched and stored.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The second call finds the cached ad and starts InnerPageActivity; its intent is kept to
        // build that page below.
        InnerPageActivity.init(main, "1001", null);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(InnerPageActivity.class.getName(), page.getComponent().getClassName());
        InnerPageActivity.init(main, "1001", null);
        assertNull("shown at most once a day", shadowOf(main).getNextStartedActivity());

        // Building the page from the captured intent hands it the same extras that init put there.
        InnerPageActivity activity = Robolectric.buildActivity(InnerPageActivity.class, page).setup().get();
        // Tapping the big background opens the browser with the ad's URL and finishes the inner
        // page.
        activity.findViewById(R.id.ad_big_bg).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(HJWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.share.example/ad/1001", web.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyOrFailedReplyStoresNothing() throws Exception {
        // The server answers "empty" with a success and "fail" with a failure, and neither leaves
        // a cached entry.
        assertEquals(1, fetch("empty")[0]);
        assertNull(HJAdsManager.getInstance().getLocalAdsData("empty"));
        assertEquals(-1, fetch("fail")[0]);
        assertNull(HJAdsManager.getInstance().getLocalAdsData("fail"));
        HJAdsEntity stored = null;
        assertEquals(1, fetch("2002")[0]);
        stored = HJAdsManager.getInstance().getLocalAdsData("2002");
        assertNotNull(stored);
        // The cached entity keeps the ad type exactly as the server sent it.
        assertEquals(35, stored.getAdsType());
        assertTrue(HJAdsManager.getInstance().isAdsEffective(stored.getHJAdsItems().get(0)));
    }

    @Test
    public void downloadActionDownloadsWithNotificationAndOffersInstall() throws Exception {
        // Writes a 40000-byte file of zeros as adapp.apk into the server's files directory, so the
        // download below has something to fetch.
        java.nio.file.Files.write(new java.io.File(AppServers.files(), "adapp.apk").toPath(), new byte[40000]);
        // The manager is initialised with the application before doAction and destroyed at the end
        // of the test.
        HJAdsManager.getInstance().init(app);
        // The item's action_url points at the file written above, and its app_identifier names the
        // saved file.
        com.quavivik.ads.api.entity.HJAdsItem item = com.quavivik.common.util.JSONUtils.fromJsonString(
                "{\"action_type\":2,\"action_url\":\"http://app.files.example/adapp.apk\",\"title\":\"Ad app\","
                        + "\"summary\":\"Downloading\",\"app_identifier\":\"com.example.adapp\"}",
                com.quavivik.ads.api.entity.HJAdsItem.class);
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(HJAdsManager.getInstance().doAction(main, item, null));
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The install screen is started from the application context, so the test polls the
        // application's shadow rather than the activity's until the download has finished.
        Looping.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        // The downloaded file lands under HJApp/hjads and is named after app_identifier.
        assertTrue(install.getDataString().endsWith("/HJApp/hjads/com.example.adapp"));
        // The download notification takes its title from the item's title.
        assertEquals("Ad app", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());
        HJAdsManager.getInstance().destroy();
    }

    @Test
    public void splashTimerStaysReadableOnTheSplashBackground() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets the splash background to opaque black.
        android.util.AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.quavivik.ads.R.attr.splashDefaultBgColor, "#FF000000").build();
        com.quavivik.ads.module.splash.SplashView splash = new com.quavivik.ads.module.splash.SplashView(main, attrs);
        android.widget.TextView timer = splash.findViewById(com.quavivik.ads.R.id.splash_timerview);
        // The timer text must differ from that black, or it would not be readable.
        assertTrue(timer.getCurrentTextColor() != 0xFF000000);
    }
}
