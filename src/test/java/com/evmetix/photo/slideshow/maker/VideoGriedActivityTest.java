/*
 * Checks that the saved-videos screen lists files in Evmetix/Slideshow Videos under external
 * storage. It shows the empty message when there are none, re-lists after a pause and resume,
 * shows one tile per file and opens VideoPreviewActivity with the full path of the tapped file.
 * setUp marks storage as mounted, and video() is also used by VideoPreviewActivityTest.
 */
package com.evmetix.photo.slideshow.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Job 9: my work lists the saved videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoGriedActivityTest {
    File folder;

    @Before
    public void setUp() {
        // Marking storage as mounted lets the screen read external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder = new File(Environment.getExternalStorageDirectory(), "Evmetix/Slideshow Videos");
    }

    /**
     * Writes 64 zero bytes; only the file's name and existence matter, because its contents are
     * never played.
     */
    static File video(File folder, String name) throws Exception {
        folder.mkdirs();
        File f = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[64]);
        }
        return f;
    }

    @Test
    public void listsSavedVideos() throws Exception {
        ActivityController<VideoGriedActivity> c = Robolectric.buildActivity(VideoGriedActivity.class).setup();
        VideoGriedActivity grid = c.get();
        GridView gridView = grid.findViewById(R.id.gridView1);
        assertEquals(View.VISIBLE, grid.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(View.GONE, gridView.getVisibility());

        video(folder, "Holiday.mp4");
        video(folder, "Party.mp4");
        // The files appear after setup, so the two tiles show that a pause and resume re-reads the
        // folder.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, grid.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(2, gridView.getChildCount());
        String names = "";
        // Tile order is not assumed. Each label ends in ';' so that "Holiday.mp4;" cannot match
        // inside a longer name.
        for (int i = 0; i < 2; i++) {
            names += ((TextView) gridView.getChildAt(i).findViewById(R.id.grid_item_label)).getText() + ";";
        }
        assertTrue(names.contains("Holiday.mp4;") && names.contains("Party.mp4;"));

        String first = ((TextView) gridView.getChildAt(0).findViewById(R.id.grid_item_label)).getText().toString();
        gridView.performItemClick(gridView.getChildAt(0), 0, 0);
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries the folder path joined with the tapped tile's label, so the first
        // label is read before the click.
        assertEquals(new File(folder, first).getPath(), next.getStringExtra("videoname"));

        // With ads on, each resume's banner replaces the last one.
        HomeActivityTest.installFromPlayStore();
        c.pause().resume().pause().resume();
        // One child after two resume cycles means the banner is replaced, not stacked.
        assertEquals(1, ((ViewGroup) grid.findViewById(R.id.ad_layout)).getChildCount());
    }
}
