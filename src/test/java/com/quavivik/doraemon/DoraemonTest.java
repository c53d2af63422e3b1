/*
 * Checks the resource-package updater. On start it asks the server for updates, ends with the
 * plugin package verified and the page package unzipped, and a broken package must leave the
 * earlier version in use. States are observed in two ways: as "name:STATE" entries in the browser
 * debug panel's log list, and through an observer registered with DoraemonStatusHelper. mainPage
 * assembles a page package and reads its main page, so the installed content can be searched.
 */
package com.quavivik.doraemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;

import com.quavivik.browser.view.HJWebViewActivity;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.contentframe.util.MMPConfig;
import com.quavivik.doraemon.interf.DoraemonStatus;
import com.quavivik.doraemon.logic.HJKitHybridResourceHandler;
import com.quavivik.doraemon.logic.HJKitPluginResourceHandler;
import com.quavivik.doraemon.logic.HJKitResourceManager;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.doraemon.model.HJResourceUpdateModel;
import com.quavivik.doraemon.util.PathUtil;
import com.quavivik.js.model.HJWebViewLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.AppServers;
import standin.StandInServer;
import testsupport.Looping;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class DoraemonTest {

    /**
     * Copies each adapter item's message in list order; every item must be an HJWebViewLog or the
     * cast throws.
     */
    private static List<String> messages(ListView logs) {
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < logs.getAdapter().getCount(); i++) {
            messages.add(((HJWebViewLog) logs.getAdapter().getItem(i)).getMessage());
        }
        return messages;
    }

    /**
     * The hybrid handler assembles the resource and reports a main page path. The file there is
     * read as UTF-8, and a missing file throws.
     */
    private static String mainPage(HJKitResource pages) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String path = new HJKitHybridResourceHandler().generateAssembledResource(app, pages).getMainPagePath();
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    @Test
    public void startChecksForUpdatesThenKeepsThePluginAndUnpacksThePages() throws Exception {
        // The returned server keeps the requests it received, which are searched below.
        StandInServer server = StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        // The browser's debug panel lists the package states.
        HJWebViewActivity.start(app, "http://m.share.example/page");
        HJWebViewActivity browser = Robolectric.buildActivity(HJWebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView logs = (ListView) browser.findViewById(com.quavivik.browser.R.id.log_list_view);

        // Called after the panel is open, so the state messages from this start-up reach its list.
        MMPConfig.init(app);
        Looping.until(() -> messages(logs).contains("ContentFrame-pages:UNZIPPED") && messages(logs).contains("ContentFrame-plugin:VERIFIED"));
        // findFirst().get() throws NoSuchElementException if no update check was recorded.
        StandInServer.Request check = server.requests.stream().filter(r -> r.path.equals("/doraemon/check_updates")).findFirst().get();
        assertEquals("ContentFrame", check.params().get("app_name"));
        // The version sent with the check must come back inside both installed files, which ties
        // their content to this request.
        String version = check.params().get("app_version");

        HJKitResource plugin = HJKitResourceManager.get("ContentFrame-plugin");
        String pluginPath = new HJKitPluginResourceHandler().generateAssembledResource(app, plugin).getPath();
        // The plugin file must hold exactly "plugin ContentFrame " followed by that version.
        assertEquals("plugin ContentFrame " + version, new String(Files.readAllBytes(new File(pluginPath).toPath()), "UTF-8"));
        assertTrue(mainPage(HJKitResourceManager.get("ContentFrame-pages")).contains("ContentFrame-pages " + version));
    }

    @Test
    public void corruptPackageFailsToUnzipAndKeepsTheOldVersion() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        List<DoraemonStatus> states = new ArrayList<>();
        // Only states of the resource named "lessons" are kept, in the order they arrive.
        DoraemonStatusHelper.getInstance().registerObserver((resource, status, data) -> {
            if ("lessons".equals(resource.getOriginalName())) {
                states.add(status);
            }
        });
        // Version 1 carries a real page zip and must reach UNZIPPED before version 2 is offered.
        DoraemonSDK.getInstance().updateResource(app, JSONUtils.fromJsonString(AppServers.doraemonPackage("hybrid", "lessons", "1",
                AppServers.pagesZip("lessons", "1")).toString(), HJResourceUpdateModel.class));
        Looping.until(() -> states.contains(DoraemonStatus.UNZIPPED));

        // Version 2's payload is not a zip. It is expected to pass verification and then fail to
        // unzip.
        DoraemonSDK.getInstance().updateResource(app, JSONUtils.fromJsonString(AppServers.doraemonPackage("hybrid", "lessons", "2",
                "not a zip".getBytes("UTF-8")).toString(), HJResourceUpdateModel.class));
        Looping.until(() -> states.contains(DoraemonStatus.UNZIP_FAILED));
        assertTrue(states.contains(DoraemonStatus.VERIFIED));
        HJKitResource lessons = HJKitResourceManager.get("lessons");
        // The current-version preference must still read "1"; the default "" would fail the check.
        assertEquals("1", PreferenceHelper.instance(app).getString(PathUtil.getPreferenceKeyOfCurrentVersion(lessons), ""));
        assertTrue(mainPage(lessons).contains("lessons 1"));
    }
}
