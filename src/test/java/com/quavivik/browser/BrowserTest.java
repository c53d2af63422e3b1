/*
 * Robolectric tests for the in-app browser. The open helper calls HJWebViewActivity.start, builds
 * the activity from the intent it started and checks the first URL loaded. The tests then call the
 * WebBrowserJSEvent object registered on the WebView as "HJApp" directly, as page script would,
 * passing a JSON argument and a callback name. They read each answer from the last URL the WebView
 * loaded, which names the callback and carries a JSON result. Storage, image preview, messages,
 * sharing, alert and confirm dialogs, and the keeping of per-page WebBrowserOptions through
 * InstanceManager are covered.
 */
package com.quavivik.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.quavivik.browser.manager.InstanceManager;
import com.quavivik.browser.view.HJWebViewActivity;
import com.quavivik.share.DummyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Looping;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * Returns the shadow WebView's last loaded URL, or an empty string before any load, so the
     * contains() checks inside the waits never meet null.
     */
    private static String last(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        return url == null ? "" : url;
    }

    private static HJWebViewActivity open() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        HJWebViewActivity.start(app, "http://m.share.example/page");
        // start launches from the application context, so the intent is read from the
        // application's shadow.
        Intent open = shadowOf(app).getNextStartedActivity();
        HJWebViewActivity browser = Robolectric.buildActivity(HJWebViewActivity.class, open).setup().get();
        assertEquals("http://m.share.example/page", last(browser.getWebView()));
        return browser;
    }

    @Test
    public void opensAPageWhoseBridgeAnswersAndShares() throws Exception {
        HJWebViewActivity browser = open();
        Application app = RuntimeEnvironment.getApplication();
        WebView web = browser.getWebView();
        // The bridge is looked up under the name the browser registers it with; a null here means
        // nothing was registered.
        WebBrowserJSEvent bridge = (WebBrowserJSEvent) shadowOf(web).getJavascriptInterface("HJApp");
        assertNotNull(bridge);

        // Storage through the bridge answers the page's callback with the stored value.
        bridge.storage_set("{\"key\":\"k\",\"value\":\"v1\"}", "cb_set");
        bridge.storage_get("{\"key\":\"k\"}", "cb_get");
        // The answer arrives asynchronously, so the test waits until the last load both names
        // cb_get and carries v1.
        Looping.until(() -> last(web).contains("cb_get") && last(web).contains("v1"));

        // The page's image preview opens the zoom screen; a message it adds lands in the message box.
        bridge.file_previewImage("{\"current\":\"http://m.share.example/a.png\",\"urls\":[\"http://m.share.example/a.png\"]}", "cb_preview");
        Looping.until(() -> shadowOf(browser).peekNextStartedActivity() != null);
        assertEquals("com.quavivik.imageselector.zoom.ZoomImageActivity",
                shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        // A user is logged in before the message is added; the page's answer is awaited with
        // status 0.
        com.quavivik.account.AccountManager.instance().login(new com.quavivik.account.api.model.UserInfo(5L, "u", "token"));
        bridge.service_addMessage("{\"typeId\":1,\"msgId\":9,\"title\":\"Hi\",\"content\":\"C\"}", "cb_msg");
        Looping.until(() -> last(web).contains("cb_msg") && last(web).contains("\"status\":0"));

        // The half-screen panel lists the share channels.
        com.quavivik.share.model.ShareModel model = new com.quavivik.share.model.ShareModel();
        model.shareTitle = "T";
        model.link = "http://m.share.example/page";
        com.quavivik.share.ShareManager.instance(browser).showHalfScreenSharePanel(browser, model, "Share");
        // The latest dialog is the panel, and it must contain the QQ friend item.
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.quavivik.share.R.id.item_qq_friend));

        // Sharing to QQ from the page goes through the share screen and answers the page.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        bridge.service_instantShare("{\"title\":\"T\",\"description\":\"D\",\"link\":\"http://m.share.example/page\",\"platform\":\"QQ\"}", "cb_share");
        Looping.until(() -> shadowOf(browser).peekNextStartedActivity() != null);
        Intent share = shadowOf(browser).getNextStartedActivity();
        assertEquals(DummyActivity.class.getName(), share.getComponent().getClassName());
        // Running DummyActivity carries out the share, after which the page's callback is
        // answered.
        Robolectric.buildActivity(DummyActivity.class, share).setup();
        Looping.until(() -> last(web).contains("cb_share"));
        assertTrue(last(web), last(web).contains("\"status\":0"));
    }

    @Test
    public void alertAnswersWhenClosedAndConfirmAnswersTheButtonPressed() throws Exception {
        WebView web = open().getWebView();
        WebBrowserJSEvent bridge = (WebBrowserJSEvent) shadowOf(web).getJavascriptInterface("HJApp");
        // The alert's callback must not fire while the dialog is still open; it fires only once
        // the dialog is closed.
        bridge.ui_alert("{\"message\":\"Saved\"}", "cb_alert");
        Looping.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Saved", shadowOf(alert).getMessage().toString());
        assertFalse(last(web).contains("cb_alert"));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Looping.until(() -> last(web).contains("cb_alert") && last(web).contains("\"status\":0"));

        bridge.ui_confirm("{\"message\":\"Delete?\"}", "cb_confirm");
        // Waits for a new dialog, since the latest one is still the closed alert until the confirm
        // is shown.
        Looping.until(() -> ShadowAlertDialog.getLatestAlertDialog() != alert);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete?", shadowOf(confirm).getMessage().toString());
        // Pressing the negative button answers the page with confirm set to false.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Looping.until(() -> last(web).contains("cb_confirm") && last(web).contains("\"confirm\":false"));

        // An empty message is refused as the toast refuses one.
        bridge.ui_confirm("{}", "cb_empty");
        // The page is answered with status -1 instead of a dialog being shown.
        Looping.until(() -> last(web).contains("cb_empty") && last(web).contains("\"status\":-1"));
    }

    @Test
    public void aPageKeepsToItsOwnOptions() throws Exception {
        open();
        Application app = RuntimeEnvironment.getApplication();
        HJWebBrowserSDK sdk = HJWebBrowserSDK.getInstance();
        // Keeps the default title so the plain start below can be compared against it.
        String title = sdk.getWebBrowserOptions().getWebBrowserTitle();
        // A page opened with its own options leaves the defaults to the next plain start.
        sdk.start(app, "http://m.share.example/custom", new WebBrowserOptions.WebBrowserOptionsBuilder().setWebBrowserTitle("Custom").build());
        shadowOf(app).getNextStartedActivity();
        sdk.start(app, "http://m.share.example/plain");
        Intent plain = shadowOf(app).getNextStartedActivity();
        // The "time" extra keys the page's options in InstanceManager; the plain start must map to
        // the default title, not "Custom".
        assertEquals(title, InstanceManager.getInstance().get(plain.getStringExtra("time")).getWebBrowserTitle());

        // A page recreated in a new process, its options gone, opens with the defaults.
        Intent restored = new Intent(app, HJWebViewActivity.class).putExtra("url", "http://m.share.example/restored").putExtra("time", "1");
        HJWebViewActivity page = Robolectric.buildActivity(HJWebViewActivity.class, restored).setup().get();
        assertEquals("http://m.share.example/restored", last(page.getWebView()));
    }
}
