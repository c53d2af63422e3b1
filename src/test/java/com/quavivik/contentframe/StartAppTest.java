/*
 * Runs the start path once and records what it shows. The launch intent resolved from the package
 * must name LoadingActivity, and MainActivity is built from the intent that the loading screen
 * starts. Once the pager is visible, every visible non-empty text is gathered and the whole window
 * is drawn into a PNG. NATIVE graphics mode makes drawing produce real pixels, and the qualifiers
 * fix a 360 by 640 dp screen at xhdpi (2x), that is 720 by 1280 pixels.
 */
package com.quavivik.contentframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivik.contentframe.ui.LoadingActivity;
import com.quavivik.contentframe.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import testsupport.Looping;
import testsupport.StandIns;

/**
 * The start command (README): MainApplication is built from the manifest, the launcher is opened
 * as a tap on the app icon would, the splash runs out, and the main screen's texts are printed and
 * its picture written to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void startsToTheShelf() throws Exception {
        StandIns.start();
        // getLaunchIntentForPackage resolves the launcher activity from the manifest, so the
        // assertion checks the manifest wiring.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        // peekNextStartedActivity does not consume the intent, so the next line still receives it.
        Looping.until(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building from next gives MainActivity any extras the loading screen put in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Looping.until(() -> main.findViewById(R.id.viewPagerRelativeLayout).getVisibility() == View.VISIBLE);
        List<String> texts = new ArrayList<>();
        // Starting at the decor view covers the whole window, not just the content layout.
        collect(main.getWindow().getDecorView(), texts);
        System.out.println("Main screen: " + texts);
        assertTrue(texts.contains("Book 1"));

        View root = main.getWindow().getDecorView();
        // The root has been laid out by setup(), so its width and height are the screen size.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The relative path resolves against the working directory; if target does not exist,
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first in child order. A view that is INVISIBLE or GONE is skipped
     * together with its whole subtree. Buttons and other TextView subclasses count as text.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
