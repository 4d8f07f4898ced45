/*
 * Follows one saved video through the preview screen. Playback starts once the player is prepared,
 * sharing scans the file, deleting asks first and "Yes" removes the file and finishes the screen.
 * A saved-videos screen opened beforehand then lists one file fewer after resume. A preview of a
 * file that no longer exists ignores share, and home finishes the screen. The polling handler must
 * be clear after destroy.
 */
package com.evmetix.photo.slideshow.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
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

    /**
     * setup() creates, starts and resumes the preview, with the path in the videoname extra.
     */
    static ActivityController<VideoPreviewActivity> preview(String path) {
        Intent i = new Intent().putExtra("videoname", path);
        return Robolectric.buildActivity(VideoPreviewActivity.class, i).setup();
    }

    @Test
    public void playsSharesDeletesAndGoesHome() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "Evmetix/Slideshow Videos");
        File a = VideoGriedActivityTest.video(folder, "Holiday.mp4");
        VideoGriedActivityTest.video(folder, "Party.mp4");
        // Opened before the delete so that its resume can show the removal later.
        ActivityController<VideoGriedActivity> myWork = Robolectric.buildActivity(VideoGriedActivity.class).setup();

        ActivityController<VideoPreviewActivity> shown = preview(a.getPath());
        VideoPreviewActivity p = shown.get();
        ShadowVideoView video = shadowOf((VideoView) p.findViewById(R.id.videoView1));
        assertEquals(a.getPath(), video.getVideoURIString());
        // No media is decoded here, so the prepared callback is fired by hand; START then shows
        // that preparing triggers playback.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // With ads on, each resume's banner replaces the last one.
        HomeActivityTest.installFromPlayStore();
        shown.pause().resume().pause().resume();
        assertEquals(1, ((ViewGroup) p.findViewById(R.id.ad_layout)).getChildCount());

        p.findViewById(R.id.img_share).performClick();
        // Share passes the file to the media scanner exactly once.
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(a.getPath()));

        p.findViewById(R.id.img_delete).performClick();
        SelectImageActivityTest.tap(ShadowAlertDialog.getLatestAlertDialog(), "No");
        assertTrue(a.exists());
        assertFalse(p.isFinishing());
        p.findViewById(R.id.img_delete).performClick();
        // "No" keeps the file and the screen. "Yes" deletes the file and finishes the screen.
        SelectImageActivityTest.tap(ShadowAlertDialog.getLatestAlertDialog(), "Yes");
        assertFalse(a.exists());
        assertTrue(p.isFinishing());
        // The play-button poll ends with the screen.
        assertTrue(p.handler.hasCallbacks(p.playButtonPoll));
        shown.destroy();
        // The poll is still queued after finish, and only destroy removes it.
        assertFalse(p.handler.hasCallbacks(p.playButtonPoll));

        myWork.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Only Party.mp4 is left, so there is a single tile.
        assertEquals(1, ((GridView) myWork.get().findViewById(R.id.gridView1)).getChildCount());

        // Share on a file that is gone does nothing; home closes the screen.
        VideoPreviewActivity gone = preview(a.getPath()).get();
        gone.findViewById(R.id.img_share).performClick();
        // The count stays at 1, so no new path was scanned for the missing file.
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
        gone.findViewById(R.id.img_home).performClick();
        assertTrue(gone.isFinishing());
    }
}
