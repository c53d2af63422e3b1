/*
 * Walks the picker's album path. Two one-byte JPEG files go into a temporary folder that
 * MediaStoreStandIn serves under the "media" authority. The pick dialog, the blank chooser and the
 * grid activity are then built in turn from the intent each one starts. Selecting the second cell
 * and confirming sends the grid's result back to the chooser. The callback set on the
 * ImageSelector singleton must then receive exactly one path from that folder.
 */
package com.quavivik.imageselector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import testsupport.Looping;
import testsupport.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorTest {

    @Test
    public void picksAnAlbumPictureAndHandsItToTheCaller() throws Exception {
        File album = Files.createTempDirectory("album").toFile();
        Files.write(new File(album, "a.jpg").toPath(), new byte[]{1});
        Files.write(new File(album, "b.jpg").toPath(), new byte[]{2});
        // Set before the provider is registered, so its queries list this folder.
        MediaStoreStandIn.folder = album;
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");

        List<String> picked = new ArrayList<>();
        ImageSelector.getInstance().setCallback(new ImageSelector.Callback() {
            @Override
            public void onSuccess(ArrayList<String> originPaths) {
                picked.addAll(originPaths);
            }

            @Override
            public void onFailure(String message) {
            }
        });
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageSelector.getInstance().showPickImageDialog(caller, new ArrayList<ImageItem>(), 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_from_gallery).performClick();
        Intent blank = shadowOf(caller).getNextStartedActivity();
        SelectCameraOrAlbumBlankActivity chooser = Robolectric.buildActivity(SelectCameraOrAlbumBlankActivity.class, blank).setup().get();
        // The chooser starts the album for a result; the same intent is passed to receiveResult
        // below so the request matches.
        Intent albumIntent = shadowOf(chooser).getNextStartedActivityForResult().intent;
        SelectImagesActivity grid = Robolectric.buildActivity(SelectImagesActivity.class, new Intent(albumIntent)).setup().get();
        GridView images = (GridView) grid.findViewById(R.id.select_picture_girdview);
        // The adapter fills after loading, so the test waits until it lists both files.
        Looping.until(() -> images.getAdapter() != null && images.getAdapter().getCount() == 2);

        // The second cell is built straight from the adapter instead of being taken from the
        // laid-out grid.
        android.view.View cell = images.getAdapter().getView(1, null, images);
        cell.findViewById(R.id.image_view).performClick();
        grid.findViewById(R.id.select_ok_button).performClick();
        shadowOf(chooser).receiveResult(albumIntent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        assertEquals(1, picked.size());
        // The parent folder must be the album, so the caller gets the original file's path.
        assertEquals(album.getPath(), new File(picked.get(0)).getParent());
    }
}
