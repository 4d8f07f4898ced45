/*
 * Drives the slideshow screen end to end on Robolectric. setUp writes three coloured JPEGs and a
 * one-second WAV to mounted external storage, fills the static photo lists the screen reads,
 * registers a media provider, and then builds ConvertActivity. pickMusic goes from the screen's
 * audio button through RingdroidSelectActivity to a stored copy of the track, and the music,
 * preview and video tests build on it. The video tests run the real encoder, poll until the screen
 * starts VideoPreviewActivity, and then inspect the MP4 with an ffprobe process, so ffprobe must
 * be on the machine's path.
 */
package com.evmetix.photo.slideshow.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evmetix.photo.slideshow.maker.maker.RingdroidSelectActivity;
import com.evmetix.photo.slideshow.maker.utils.SelectedData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;

/** Jobs 6 (music), 7 (preview) and 8 (make the video) through the slideshow screen. */
@RunWith(RobolectricTestRunner.class)
public class ConvertActivityTest {
    /**
     * Static because Robolectric creates AudioProvider itself, and the provider reads the WAV path
     * from here.
     */
    static File wav;
    /**
     * root is the emulated external storage; edit is the edited-photo folder that a finished
     * encode must remove.
     */
    File root, edit;
    ActivityController<ConvertActivity> controller;
    ConvertActivity convert;

    /** The device's MediaStore.Audio: one row for the WAV file. */
    public static class AudioProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Builds one row in exactly the requested projection: the ID column gets 1, the title
         * column gets "Beep", and every other column gets the WAV path, so the picker finds the
         * path under whatever data column it asks for. Selection, arguments and sort order are
         * ignored.
         */
        public Cursor query(Uri u, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                row[i] = projection[i].equals(MediaStore.Audio.Media._ID) ? (Object) 1
                        : projection[i].equals(MediaStore.Audio.Media.TITLE) ? "Beep" : wav.getPath();
            }
            c.addRow(row);
            return c;
        }
        /**
         * The type and write methods are no-ops; the picker only queries this provider.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // Storage must be mounted before ConvertActivity is built, since every expected file below
        // sits under this root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
        File dcim = new File(root, "DCIM");
        dcim.mkdirs();
        // selectedPath is static, so each test starts from a fresh list rather than one left over
        // from an earlier test.
        SelectImageActivity.selectedPath = new ArrayList<>();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        // Each photo is a 400 x 300 bitmap filled with one colour, so the three frames differ. It
        // is saved as a JPEG at quality 90, with its loop index as its id.
        for (int i = 0; i < 3; i++) {
            Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            b.eraseColor(colours[i]);
            File f = new File(dcim, "pic" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            SelectImageActivity.selectedPath.add(new SelectedData(i, f.getPath()));
        }
        // Both statics now refer to the same list, so removing from final_arrary in a test also
        // shrinks selectedPath.
        EditorActivity.final_arrary = SelectImageActivity.selectedPath;
        // The video name becomes the MP4's file name, "My show.mp4".
        HomeActivity.vidName = "My show";
        edit = new File(root, "Photo Slideshow Maker/EditImages");
        edit.mkdirs();
        // A file in EditImages lets encode check that a finished video deletes that folder.
        new File(edit, "edited.jpg").createNewFile();

        wav = new File(root, "Music/beep.wav");
        wav.getParentFile().mkdirs();
        // n is the sample count: at 8000 samples a second, 8000 samples make one second of audio.
        int n = 8000;
        // A canonical PCM WAV is a 44-byte header followed by 2 bytes per 16-bit sample, so here
        // 44 + 16000 bytes, little-endian as the format requires.
        ByteBuffer w = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file size minus 8 (36 + 2n). The 16-byte fmt chunk holds format 1
        // (PCM), 1 channel, 8000 Hz, a byte rate of 8000 x 2 = 16000, block align 2 and 16 bits.
        // The data chunk of 2n bytes follows.
        w.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * n);
        // A sine at 0.35 radians per sample, about 0.35 x 8000 / 2π ≈ 446 Hz, at amplitude 8000,
        // well inside the 16-bit range of ±32767.
        for (int i = 0; i < n; i++) {
            w.putShort((short) (8000 * Math.sin(i * 0.35)));
        }
        try (FileOutputStream out = new FileOutputStream(wav)) {
            out.write(w.array());
        }
        // Registering under MediaStore.AUTHORITY routes the picker's audio queries to
        // AudioProvider.
        Robolectric.setupContentProvider(AudioProvider.class, MediaStore.AUTHORITY);

        // setup() runs create through resume, so the screen has already written its preview frames
        // when a test begins.
        controller = Robolectric.buildActivity(ConvertActivity.class).setup();
        convert = controller.get();
    }

    /**
     * The screen keeps its settings in a preferences file named after the app_name string, read
     * here through the same activity.
     */
    SharedPreferences prefs() {
        return convert.getSharedPreferences(convert.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    /** The audio button, then a tap on the list's first track. */
    RingdroidSelectActivity pickMusic() {
        // Under Robolectric the click only records a start intent, so the picker is built by hand
        // from that intent.
        convert.findViewById(R.id.audioButton).performClick();
        Intent intent = shadowOf(convert).getNextStartedActivity();
        assertEquals(RingdroidSelectActivity.class.getName(), intent.getComponent().getClassName());
        RingdroidSelectActivity select = Robolectric.buildActivity(RingdroidSelectActivity.class, intent).setup().get();
        ListView list = select.findViewById(R.id.list);
        // The first visible row is the provider's only row.
        View row = list.getChildAt(0);
        assertEquals("Beep", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(wav.getPath(), ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        // Tapping the row copies the track, writes the audio preferences that music() checks, and
        // finishes the picker.
        list.performItemClick(row, 0, list.getItemIdAtPosition(0));
        return select;
    }

    @Test
    public void music() {
        RingdroidSelectActivity select = pickMusic();
        SharedPreferences p = prefs();
        // Picking copies the track into the hidden ".ring" folder under the same file name and
        // with the same length as the original.
        File copy = new File(root, "Evmetix/.ring/beep.wav");
        assertTrue(p.getBoolean("audioselected", false));
        assertTrue(p.getBoolean("checksave", false));
        assertEquals(wav.getPath(), p.getString("audioorgpath", ""));
        assertEquals(copy.getPath(), p.getString("audiostore", ""));
        assertEquals(wav.length(), copy.length());
        assertTrue(select.isFinishing());
    }

    @Test
    public void preview() {
        ViewFlipper flipper = convert.findViewById(R.id.view_flipper);
        // There is one flipper child per selected photo, and one numbered frame file per photo,
        // counting from 1.
        assertEquals(3, flipper.getChildCount());
        for (int i = 1; i <= 3; i++) {
            assertTrue(new File(root, "Evmetix/.temp/photo" + i + ".jpg").length() > 0);
        }
        ((SeekBar) convert.findViewById(R.id.volume_bar)).setProgress(3);
        assertEquals(3, prefs().getInt("framerate", 0));
        assertEquals("3 sec / slide", ((TextView) convert.findViewById(R.id.slidetime)).getText().toString());

        pickMusic();
        // Gives the shadow media player a 1000 ms duration and no preparation delay for the copied
        // file's data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(prefs().getString("audiostore", "")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        Button play = convert.findViewById(R.id.btn_play);
        // The first click starts flipping and playback together; the second pauses both and leaves
        // the button's tag at "Pause".
        play.performClick();
        assertTrue(flipper.isFlipping());
        assertTrue(convert.mediaPlayer.isPlaying());
        play.performClick();
        assertFalse(flipper.isFlipping());
        assertFalse(convert.mediaPlayer.isPlaying());
        assertEquals("Pause", play.getTag());

        // After a pause, the resumed preview counts one slide per interval; destroy ends it.
        play.performClick();
        // sec is read from the activity, so the wait is one slide interval at whatever slide time
        // the screen holds, here 3 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(convert.sec));
        assertEquals(1, convert.currentIndex);
        // Destroying the screen must remove both pending runnables and release the player, which
        // the shadow reports as END.
        controller.destroy();
        assertFalse(convert.handler.hasCallbacks(convert.stopAtLastSlide));
        assertFalse(convert.slideHandler.hasCallbacks(convert.countSlide));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(convert.mediaPlayer).getState());
    }

    @Test
    public void aShorterSlideshowKeepsNoEarlierFrames() {
        // This leaves two photos. The activity from setUp already wrote photo3.jpg, so its absence
        // shows that the new screen clears old frames before writing its own.
        EditorActivity.final_arrary.remove(2);
        Robolectric.buildActivity(ConvertActivity.class).setup();
        assertTrue(new File(root, "Evmetix/.temp/photo2.jpg").exists());
        assertFalse(new File(root, "Evmetix/.temp/photo3.jpg").exists());
    }

    /** Encodes, waiting (bounded) for ffmpeg; returns ffprobe's view of the MP4. */
    String encode(File mp4) throws Exception {
        // Polls up to 600 times at 100 ms, about a minute, idling the main looper each round so
        // the encoder's main-thread callbacks can run. It stops as soon as a start intent is
        // recorded.
        for (int i = 0; i < 600 && shadowOf(convert).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // If polling ran out, this is null and the test fails on the next line.
        Intent preview = shadowOf(convert).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(mp4.getPath(), preview.getStringExtra("videoname"));
        // A finished encode has removed both the temp frame folder and the edited-photo folder.
        assertFalse(new File(root, "Evmetix/.temp").exists());
        assertFalse(edit.exists());
        // ffprobe decodes every frame (-count_frames) and prints each stream's type, duration and
        // frame count as compact key=value lines, which the callers match as substrings.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-count_frames", "-show_entries",
                "stream=codec_type,duration,nb_read_frames", "-of", "compact", mp4.getPath()).start();
        String out = new String(p.getInputStream().readAllBytes());
        // A nonzero exit means ffprobe could not read the file.
        assertEquals(0, p.waitFor());
        return out;
    }

    /**
     * Depth-first search from v for the first Button whose text equals the given text exactly,
     * returning null if there is none. Tests use it to find dialog buttons by label.
     */
    static Button button(View v, String text) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
            return (Button) v;
        }
        // The loop condition also guards the cast, so a leaf view ends the search without
        // iterating.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void videoWithoutMusicAsksFirst() throws Exception {
        ((SeekBar) convert.findViewById(R.id.volume_bar)).setProgress(3);
        File mp4 = new File(root, "Evmetix/Slideshow Videos/My show.mp4");
        convert.findViewById(R.id.createvideo).performClick();
        // "No" on the no-music prompt must start nothing, so ffmpeg_task stays null.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(convert.ffmpeg_task);

        convert.findViewById(R.id.createvideo).performClick();
        // "Yes" starts encoding without audio.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
        assertNotNull(convert.ffmpeg_task);
        String probe = encode(mp4);
        // 3 slides x 3 s = 9 s with exactly 3 decoded frames, so each photo is one frame held for
        // its whole slide, and there is no audio stream at all.
        assertTrue(probe, probe.contains("codec_type=video|duration=9.000000|nb_read_frames=3"));
        assertFalse(probe, probe.contains("audio"));
    }

    @Test
    public void videoWithMusic() throws Exception {
        // With music picked, no prompt appears and the click starts encoding at once.
        pickMusic();
        convert.findViewById(R.id.createvideo).performClick();
        assertNotNull(convert.ffmpeg_task);
        String probe = encode(new File(root, "Evmetix/Slideshow Videos/My show.mp4"));
        // The slide time is left as the screen set it. 6 s over 3 frames means 2 seconds per
        // slide, and the one-second track still yields an audio stream.
        assertTrue(probe, probe.contains("codec_type=video|duration=6.000000|nb_read_frames=3"));
        assertTrue(probe, probe.contains("codec_type=audio"));
    }
}
