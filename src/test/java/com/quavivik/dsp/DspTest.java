/*
 * Robolectric tests for the DSP ad code. One test launches LoadingActivity twice against the local
 * server. The first launch requests /v3/getAd and caches the image; the second shows the splash,
 * whose tap opens HJWebViewActivity, and the journal uploads reach /v2/log once
 * DSPJournalService's queued starts are run. Other tests check that DSPInnerPageHelper keeps a
 * page's options across recreation and drops them on destroy, that a two-item ForeverSlide shows a
 * neighbour on either side while dragged, and that a TaskCounter follows what a
 * CountableTaskHandler queues and removes.
 */
package com.quavivik.dsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.quavivik.basejournal.task.CountableTaskHandler;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.browser.view.HJWebViewActivity;
import com.quavivik.contentframe.R;
import com.quavivik.contentframe.ui.LoadingActivity;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.journal.DSPJournalService;
import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.TemplateAttributeSet;
import com.quavivik.dsp.templates.components.ForeverSlide;
import com.quavivik.dsp.views.innerpage.DSPInnerPageActivity;
import com.quavivik.dsp.views.innerpage.DSPInnerPageHelper;
import com.quavivik.dsp.views.innerpage.DSPInnerPageOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;
import testsupport.Looping;
import testsupport.Services;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class DspTest {

    @Test
    public void splashShowsTheAdItsTapOpensTheTargetAndEventsAreJournaled() throws Exception {
        StandInServer server = StandIns.start();
        // The first launch asks the ad server and keeps the creative for the next one.
        LoadingActivity first = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The first launch moves on to the next screen; only after that is the ad request checked
        // in the server's log.
        Looping.until(() -> shadowOf(first).peekNextStartedActivity() != null);
        assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/v3/getAd")));
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The next launch can show the ad only once the image is in the loader's cache, so the
        // test waits for that.
        Looping.until(() -> com.quavivik.restvolley.image.RestVolleyImageLoader.instance(app)
                .isCached(standin.AppServers.base() + "/files/ad.png"));

        // With the creative at hand the next launch shows the ad with its skip button.
        LoadingActivity second = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // A visible skip button shows that the ad is on screen.
        Looping.until(() -> second.findViewById(com.quavivik.dsp.R.id.btn_splash_skip).getVisibility() == android.view.View.VISIBLE);
        second.findViewById(com.quavivik.dsp.R.id.rl_splash_layout).performClick();
        // The splash ends (the shelf opens) and the ad's page opens with it.
        Intent[] opened = new Intent[1];
        // Started intents are taken off one per poll, and only the browser intent is kept, because
        // the splash also starts the shelf.
        Looping.until(() -> {
            Intent next = shadowOf(second).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(HJWebViewActivity.class.getName())) {
                opened[0] = next;
            }
            return opened[0] != null;
        });
        // The browser opens the ad's target URL.
        assertEquals("http://m.share.example/dsp/10001", opened[0].getStringExtra("url"));

        // Shown and clicked ads reach the journal service, which stores and uploads them.
        Looping.until(() -> {
            // Runs the service for whatever starts are queued on each poll, since the shown and
            // clicked events may arrive in separate starts.
            Services.runStarted(DSPJournalService.class);
            return server.requests.stream().anyMatch(r -> r.path.startsWith("/v2/log") && r.text().contains("10001"));
        });
    }

    @Test
    public void innerPageKeepsItsOptionsWhenRecreated() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        DSPInnerPageOptions options = new DSPInnerPageOptions();
        // The options are looked up by this key, both after recreation and after the page is
        // destroyed.
        String key = DSPInnerPageHelper.generateOptionKey(options);
        Intent intent = new Intent(app, DSPInnerPageActivity.class).putExtra(DSPInnerPageActivity.INTENT_EXTRA_DSP_ID, "10002")
                .putExtra(DSPInnerPageActivity.INTENT_EXTRA_DSP_URL, "http://m.share.example/dsp/10002")
                .putExtra(DSPInnerPageActivity.INTENT_EXTRA_DSP_ENTITY, new DSPEntity())
                .putExtra(DSPInnerPageActivity.INTENT_EXTRA_DSP_OPTION_KEY, key);
        // The page is built with the intent that carries the key.
        ActivityController<DSPInnerPageActivity> page = Robolectric.buildActivity(DSPInnerPageActivity.class, intent).setup();
        // A rotation recreates the page, which still finds its options; closing it releases them.
        page.recreate();
        // After recreation the helper must hand back the very same options object, not a copy.
        assertSame(options, DSPInnerPageHelper.getInstance().getOptions(key));
        // Finishing before destroy makes the destroy a real close rather than a configuration
        // change, so the options are released.
        page.get().finish();
        page.pause().stop().destroy();
        assertNull(DSPInnerPageHelper.getInstance().getOptions(key));
    }

    @Test
    public void twoItemSlideShowsANeighbourOnEitherSide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ForeverSlide slide = new ForeverSlide(activity);
        // A 300 by 100 slide holding two items.
        TemplateAttributeSet attrs = new TemplateAttributeSet();
        attrs.putAttribute("width", "300");
        attrs.putAttribute("height", "100");
        slide.setAttributeSet(attrs);
        slide.setItemSize(2);
        slide.render();
        View[] items = {new View(activity), new View(activity)};
        for (View item : items) {
            // Each element just wraps its view, has nothing of its own to render and reports a
            // content size of 1.
            slide.addChild(new BaseElement() {
                @Override
                public View getView() {
                    return item;
                }

                @Override
                protected void onRenderSelf() {
                }

                @Override
                public int computeContentSize() {
                    return 1;
                }
            });
        }
        FrameLayout root = (FrameLayout) slide.getView();
        root.setVisibility(View.VISIBLE);
        // The root is given 600 by 200, so one page spans 600 pixels and the neighbours sit at
        // +600 and -600.
        activity.setContentView(root, new FrameLayout.LayoutParams(600, 200));
        // The pager is the root's first child.
        ViewPager pager = (ViewPager) root.getChildAt(0);
        layout(root);
        assertEquals(0, items[0].getLeft());
        // Dragged either way, the other item comes in on that side.
        pager.beginFakeDrag();
        // Dragging 100 pixels to the left brings the other item in on the right, at 600.
        pager.fakeDragBy(-100);
        layout(root);
        assertEquals(600, items[1].getLeft());
        // Dragging 200 back leaves a net 100 pixels to the right, which brings the same item in on
        // the left, at -600.
        pager.fakeDragBy(200);
        layout(root);
        assertEquals(-600, items[1].getLeft());
    }

    /**
     * Measures and lays out the root at exactly 600 by 200, so child positions can be read right
     * after each change.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 200);
    }

    @Test
    public void journalTaskCountFollowsTheQueuedTasks() {
        TaskCounter counter = new TaskCounter();
        // A message taken by the handler's callback ends its task.
        CountableTaskHandler withCallback = new CountableTaskHandler(counter, Looper.getMainLooper(), msg -> true);
        withCallback.sendEmptyMessage(1);
        // Running the queued message ends its task, which brings the count back to 0.
        ShadowLooper.idleMainLooper();
        assertEquals(0, counter.getCount());
        // A direct dispatch, a removal of nothing queued and a post whose runnable was asked to be
        // removed all leave the count where it was.
        CountableTaskHandler handler = new CountableTaskHandler(counter, Looper.getMainLooper());
        // A direct dispatch never went through the queue, so there is no task to end.
        handler.dispatchMessage(handler.obtainMessage(2));
        assertEquals(0, counter.getCount());
        handler.removeMessages(3);
        assertEquals(0, counter.getCount());
        // The runnable is removed before the looper runs, so it never executes.
        Runnable task = () -> { };
        handler.post(task);
        handler.removeCallbacks(task);
        ShadowLooper.idleMainLooper();
        assertEquals(0, counter.getCount());
        // Removing a queued message ends its task.
        handler.sendEmptyMessageDelayed(4, 60000);
        handler.removeMessages(4);
        assertEquals(0, counter.getCount());
    }
}
