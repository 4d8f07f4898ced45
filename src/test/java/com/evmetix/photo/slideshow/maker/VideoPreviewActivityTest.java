package com.evmetix.photo.slideshow.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

/** Job 10: the video preview plays, shares, deletes and goes home. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {

    static VideoPreviewActivity preview(String path) {
        Intent i = new Intent().putExtra("videoname", path);
        return Robolectric.buildActivity(VideoPreviewActivity.class, i).setup().get();
    }

    @Test
    public void playsSharesDeletesAndGoesHome() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "Evmetix/Slideshow Videos");
        File a = VideoGriedActivityTest.video(folder, "Holiday.mp4");
        VideoGriedActivityTest.video(folder, "Party.mp4");
        ActivityController<VideoGriedActivity> myWork = Robolectric.buildActivity(VideoGriedActivity.class).setup();

        VideoPreviewActivity p = preview(a.getPath());
        ShadowVideoView video = shadowOf((VideoView) p.findViewById(R.id.videoView1));
        assertEquals(a.getPath(), video.getVideoURIString());
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        p.findViewById(R.id.img_share).performClick();
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(a.getPath()));

        p.findViewById(R.id.img_delete).performClick();
        SelectImageActivityTest.tap(ShadowAlertDialog.getLatestAlertDialog(), "No");
        assertTrue(a.exists());
        assertFalse(p.isFinishing());
        p.findViewById(R.id.img_delete).performClick();
        SelectImageActivityTest.tap(ShadowAlertDialog.getLatestAlertDialog(), "Yes");
        assertFalse(a.exists());
        assertTrue(p.isFinishing());

        myWork.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((GridView) myWork.get().findViewById(R.id.gridView1)).getChildCount());

        // Share on a file that is gone does nothing; home closes the screen.
        VideoPreviewActivity gone = preview(a.getPath());
        gone.findViewById(R.id.img_share).performClick();
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
        gone.findViewById(R.id.img_home).performClick();
        assertTrue(gone.isFinishing());
    }
}
