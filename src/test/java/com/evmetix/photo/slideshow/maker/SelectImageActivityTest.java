/*
 * Drives the photo picker and then the editor grid under Robolectric, using three real JPEGs
 * written to external storage before each test. setUp writes the files and registers
 * ImagesProvider under the MediaStore authority, so the picker's image queries are answered from
 * those files, grouped by folder. pickCameraPhotos is the shared way into both scenarios: it opens
 * the Camera album and taps both of its photos, which puts them in the static
 * SelectImageActivity.selectedPath that paths() reads back. Grid children are read only through
 * cell and tiles, which first idle the main looper so that work posted to it, such as layout after
 * an adapter change, has run.
 */
package com.evmetix.photo.slideshow.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Jobs 3 (pick photos) and 4 (arrange) through the picker and the editor grid. */
@RunWith(RobolectricTestRunner.class)
public class SelectImageActivityTest {
    /**
     * Written fresh in setUp with modification times of 1, 2 and 3 million ms, so newest-first
     * order is trip, cam2, cam1.
     */
    File cam1, cam2, trip;

    /** The device's MediaStore.Images: one row per JPEG on external storage, bucket = folder. */
    public static class ImagesProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Walks external storage again on every call. Any non-null sort order is treated as
         * newest-first by lastModified. Any non-null selection is treated as a bucket-id match
         * against args[0], whatever the selection text says.
         */
        public Cursor query(Uri u, String[] projection, String sel, String[] args, String order) {
            ArrayList<File> files = new ArrayList<>();
            collect(Environment.getExternalStorageDirectory(), files);
            if (order != null) files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            MatrixCursor c = new MatrixCursor(projection);
            for (File f : files) {
                // The bucket id is the hash of the lowercased folder path, not of the folder name,
                // so DCIM/Camera and Pictures/Camera get different ids even though both display
                // "Camera".
                String bucket = String.valueOf(f.getParent().toLowerCase().hashCode());
                if (sel != null && !bucket.equals(args[0])) continue;
                MatrixCursor.RowBuilder row = c.newRow();
                row.add(MediaStore.MediaColumns.DATA, f.getPath());
                row.add(MediaStore.MediaColumns._ID, f.hashCode());
                row.add(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, f.getParentFile().getName());
                row.add(MediaStore.Images.ImageColumns.BUCKET_ID, bucket);
            }
            return c;
        }
        /**
         * Recurses depth-first into subdirectories and keeps only names ending in ".jpg", in the
         * order listFiles returns them; that order is why query sorts when an order is asked for.
         */
        static void collect(File dir, ArrayList<File> out) {
            for (File f : dir.listFiles()) {
                if (f.isDirectory()) collect(f, out);
                else if (f.getName().endsWith(".jpg")) out.add(f);
            }
        }
        /**
         * Only query returns data; these operations return null or 0.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes a real 40x30 JPEG, creating its folders. The modification time is set after the
     * stream closes because writing the file would otherwise overwrite it, and the provider's
     * newest-first order depends on that time.
     */
    static File jpeg(String dir, String name, long time) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        f.setLastModified(time);
        return f;
    }

    /**
     * Runs everything queued on the main looper, including AsyncTask results and layout passes.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Positions count laid-out children, which here are all tiles because every grid in these
     * tests is small.
     */
    static View cell(GridView grid, int pos) {
        idle();
        return grid.getChildAt(pos);
    }

    static int tiles(GridView grid) {
        idle();
        return grid.getChildCount();
    }

    @Before
    public void setUp() throws Exception {
        cam1 = jpeg("DCIM/Camera", "one.jpg", 1_000_000L);
        cam2 = jpeg("DCIM/Camera", "two.jpg", 2_000_000L);
        trip = jpeg("Pictures/Trip", "beach.jpg", 3_000_000L);
        // Binding the provider to MediaStore.AUTHORITY routes the activity's media content URIs to
        // ImagesProvider.
        Robolectric.setupContentProvider(ImagesProvider.class, MediaStore.AUTHORITY);
        // AsyncTask work now runs inline on the calling thread; its UI results still arrive
        // through the main looper, which is why reads go through idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Opens the picker, taps the Camera album and its two photos (newest first: two, one). */
    SelectImageActivity pickCameraPhotos() {
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        GridView grid = picker.findViewById(R.id.grid_gallery);
        idle();
        // The album list comes first: one tile per folder, Camera and Trip. Their order is not
        // assumed, so the loop finds Camera by its title and requires the other tile to be Trip.
        assertEquals(2, grid.getChildCount());
        View camera = null;
        for (int i = 0; i < 2; i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.tv_title);
            if (title.getText().toString().equals("Camera")) camera = grid.getChildAt(i);
            else assertEquals("Trip", title.getText().toString());
        }
        camera.performClick();
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.txt_title)).getText().toString());
        // Inside the album the order is newest-first, so position 0 is two.jpg and position 1 is
        // one.jpg; the taps therefore select cam2 and then cam1.
        cell(grid, 0).performClick();
        cell(grid, 1).performClick();
        // Selecting a photo leaves it in the grid.
        assertEquals(2, grid.getChildCount());
        return picker;
    }

    /**
     * Copies the image paths of the static selection in order. Because the list is static, it also
     * reflects the editor's changes in arrangesChosenPhotos.
     */
    static ArrayList<String> paths() {
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < SelectImageActivity.selectedPath.size(); i++) {
            out.add(SelectImageActivity.selectedPath.get(i).getImagePath());
        }
        return out;
    }

    @Test
    public void picksPhotosFromAlbums() {
        SelectImageActivity picker = pickCameraPhotos();
        ViewGroup strip = picker.findViewById(R.id.horizontal_image);
        View bottom = picker.findViewById(R.id.lay_bottom);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(2, strip.getChildCount());
        assertEquals(Arrays.asList(cam2.getPath(), cam1.getPath()), paths());

        // Closing the first thumbnail, then adding and closing another, keeps the right entry.
        strip.getChildAt(0).findViewById(R.id.close).performClick();
        GridView grid = picker.findViewById(R.id.grid_gallery);
        // Trace: closing cam2 leaves [cam1]; tapping cell 0 adds cam2, giving [cam1, cam2];
        // closing strip child 1 then removes cam2, not cam1.
        cell(grid, 0).performClick();
        strip.getChildAt(1).findViewById(R.id.close).performClick();
        assertEquals(Arrays.asList(cam1.getPath()), paths());
        strip.getChildAt(0).findViewById(R.id.close).performClick();
        assertEquals(0, SelectImageActivity.selectedPath.size());
        // The bottom bar is hidden once the selection is empty.
        assertEquals(View.GONE, bottom.getVisibility());

        // The first back press leaves the album for the album list, with two tiles again; only the
        // second press finishes the activity.
        picker.findViewById(R.id.img_back).performClick();
        assertEquals("Select Images", ((TextView) picker.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(2, tiles(grid));
        assertFalse(picker.isFinishing());
        picker.findViewById(R.id.img_back).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void arrangesChosenPhotos() {
        SelectImageActivity picker = pickCameraPhotos();
        picker.findViewById(R.id.img_done).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());

        // The editor is built from the intent the picker sent, and it shows the same two photos
        // that selectedPath still holds.
        ActivityController<EditorActivity> shown = Robolectric.buildActivity(EditorActivity.class, next).setup();
        EditorActivity editor = shown.get();
        GridView grid = editor.findViewById(R.id.main_dragableGridview1);
        assertEquals(2, tiles(grid));

        // With ads on, each resume's banner replaces the last one.
        HomeActivityTest.installFromPlayStore();
        // Two pause/resume cycles with a single child left in ad_layout show that each resume
        // replaces the banner instead of adding another.
        shown.pause().resume().pause().resume();
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.ad_layout)).getChildCount());

        // "No" must leave both tiles. After "Yes", tile 0 (cam2, the first one picked) is gone and
        // cam1 remains, so tile order matches selection order.
        cell(grid, 0).findViewById(R.id.img_delete).performClick();
        tap(ShadowAlertDialog.getLatestAlertDialog(), "No");
        assertEquals(2, tiles(grid));
        cell(grid, 0).findViewById(R.id.img_delete).performClick();
        tap(ShadowAlertDialog.getLatestAlertDialog(), "Yes");
        assertEquals(1, tiles(grid));
        assertEquals(Arrays.asList(cam1.getPath()), paths());

        // Edit passes the tile's path as imgPath. The faked FunctionsActivity result returns
        // editPath, and the selection entry is replaced in place by trip's path.
        cell(grid, 0).findViewById(R.id.img_edit).performClick();
        Intent edit = shadowOf(editor).getNextStartedActivity();
        assertEquals(FunctionsActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(cam1.getPath(), edit.getStringExtra("imgPath"));
        shadowOf(editor).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("editPath", trip.getPath()));
        assertEquals(Arrays.asList(trip.getPath()), paths());

        editor.findViewById(R.id.img_done).performClick();
        // Done moves on to ConvertActivity.
        assertEquals(ConvertActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void foldersThatShareANameAreSeparateAlbums() throws Exception {
        // With Pictures/Camera added, albums keyed by name would give two tiles; keyed by folder
        // path, there are three.
        jpeg("Pictures/Camera", "three.jpg", 4_000_000L);
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        assertEquals(3, tiles(picker.findViewById(R.id.grid_gallery)));
    }

    /** Taps the AlertView button that carries this word. */
    static void tap(AlertDialog dialog, String word) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the word, ignoring case, so the dialog's
        // message could match as well; clicking only Buttons limits the tap to the answer.
        dialog.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (v instanceof Button) v.performClick();
        // Either answer must dismiss the dialog.
        assertFalse(dialog.isShowing());
    }
}
