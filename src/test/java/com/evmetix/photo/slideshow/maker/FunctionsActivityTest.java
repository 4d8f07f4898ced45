/*
 * Exercises FunctionsActivity, the photo editor, on a JPEG written to the cache directory. launch
 * passes the file's path as the "imgPath" extra and waits until the photo is on screen. The tests
 * act through taps, clicks and the text dialog, then judge results by rendering views into bitmaps
 * and comparing them, by counting sticker views, and by reading the activity's fields. Each helper
 * idles the main looper after acting, since the screen's updates are posted there. The save test
 * reads the result intent and the JPEG written to external storage.
 */
package com.evmetix.photo.slideshow.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.photo.slideshow.maker.effects.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The photo editor (job 5) on a real JPEG. Storage is unmounted unless a test mounts it, so the
 * tests but the save test also run the screen's private-folder branch.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionsActivityTest {

    /**
     * The gradient has red rising with x, green with y and blue falling with x, so it has no flat
     * areas for filters to leave alone. The 200-pixel width marks the full-size image once it is
     * displayed.
     */
    private FunctionsActivity launch() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 150; y++) {
                photo.setPixel(x, y, Color.rgb(x, y, 255 - x));
            }
        }
        // Quality 95, written to the app's cache directory, which needs no mounted storage.
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionsActivity.class)
                .putExtra("imgPath", jpeg.getPath());
        FunctionsActivity activity = Robolectric.buildActivity(FunctionsActivity.class, intent).setup().get();
        // The on-screen copy comes through ImageLoader's own threads.
        waitFor(() -> ((BitmapDrawable) activity.rltv_squre_img.getDrawable()).getBitmap().getWidth() == 200);
        return activity;
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each round so posted
     * callbacks run. The final assertTrue fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A down and an up at the same point 10 ms apart, so the view sees a tap rather than a drag;
     * the idle lets posted click handlers run.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so the list has laid out its children, then taps the centre of the child at that
     * index. A child index equals the adapter position only while the list is unscrolled.
     */
    private static void tapItem(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.getChildAt(position);
        tap(list, (item.getLeft() + item.getRight()) / 2f, (item.getTop() + item.getBottom()) / 2f);
    }

    /**
     * Draws the view at its laid-out size into a fresh ARGB bitmap; the tests compare these with
     * sameAs to tell whether anything visible changed.
     */
    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the text dialog, types, and confirms. The dialog must close even when the text is
     * empty.
     */
    private static void addText(FunctionsActivity activity, String text) {
        click(activity, R.id.rltv_add_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_add_text)).setText(text);
        dialog.findViewById(R.id.rltv_btn_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void textStickerIsAddedAndItsColourFontAndShadowChange() throws Exception {
        FunctionsActivity activity = launch();
        click(activity, R.id.rltv_main_add_text);
        assertEquals(View.VISIBLE, activity.rltv_sub_add_text.getVisibility());
        // Snapshot of the sticker view before any text, the baseline for the first comparison.
        Bitmap empty = render(activity.stickerview);

        // Empty text gives only a toast and leaves txtSticker_edit null.
        addText(activity, "");
        assertEquals("Please enter some value..", ShadowToast.getTextOfLatestToast());
        assertNull(activity.txtSticker_edit);

        addText(activity, "Hello");
        assertNotNull(activity.txtSticker_edit);
        Bitmap black = render(activity.stickerview);
        assertFalse(black.sameAs(empty));

        click(activity, R.id.rltv_text_solor);
        // Touching 20% along the colour bar picks a colour, which must change the rendered text.
        tap(activity.seekbar_txtcolor, activity.seekbar_txtcolor.getWidth() * 0.2f, 5);
        Bitmap coloured = render(activity.stickerview);
        assertFalse(coloured.sameAs(black));

        click(activity, R.id.rltv_text_font);
        assertEquals(3, activity.rv_font_list.getAdapter().getItemCount());
        // Looks up the font's index in the activity's typeface array, so the tap does not depend
        // on list order.
        tapItem(activity.rv_font_list, Arrays.asList(activity.stringarray_typeface).indexOf("fonts/DejaVuSansMono.ttf"));
        Bitmap otherFont = render(activity.stickerview);
        assertFalse(otherFont.sameAs(coloured));

        click(activity, R.id.rltv_text_shadow);
        // Radius 20 adds a visible shadow; its colour starts as the theme's accent colour.
        activity.seekbar_txtshadow_radius.setProgress(20);
        assertFalse(render(activity.stickerview).sameAs(otherFont));
        assertEquals(activity.getResources().getColor(R.color.colorAccent), activity.text_shadow_color_progress);
    }

    @Test
    public void stickerListsAddDragAndDeleteBitmapStickers() throws Exception {
        FunctionsActivity activity = launch();
        click(activity, R.id.rltv_add_stickers);
        click(activity, R.id.rltv_sticker_emogi);
        click(activity, R.id.rltv_sticker_birthday);
        click(activity, R.id.rltv_sticker_text);
        // The three sticker strips hold 71, 34 and 34 items, and each must have laid out at least
        // one child.
        assertEquals(71, activity.rv_stickeremogi_list.getAdapter().getItemCount());
        assertEquals(34, activity.rv_stickerbday_list.getAdapter().getItemCount());
        assertEquals(34, activity.rv_stickertext_list.getAdapter().getItemCount());
        for (RecyclerView list : new RecyclerView[]{activity.rv_stickeremogi_list,
                activity.rv_stickerbday_list, activity.rv_stickertext_list}) {
            assertTrue(list.getChildCount() > 0);
        }

        // sticker_layout holds one child view per placed sticker, and a new sticker lands at the
        // layout's centre.
        ViewGroup layer = activity.sticker_layout;
        tapItem(activity.rv_stickeremogi_list, 0);
        assertEquals(1, layer.getChildCount());
        float cx = layer.getWidth() / 2f, cy = layer.getHeight() / 2f;
        View first = layer.getChildAt(0);
        // Drags the 64 px sticker 80 px to the left, clear of the next one.
        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, cx - 80, cy, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, cx - 80, cy, 0));

        // The birthday sticker also lands at the centre, now clear of the moved first one.
        tapItem(activity.rv_stickerbday_list, 0);
        assertEquals(2, layer.getChildCount());
        tap(layer, cx - 32, cy - 32); // the new sticker's delete icon
        assertEquals(1, layer.getChildCount());
        // The delete removed only the new sticker; the dragged one is the same view object as
        // before.
        assertSame(first, layer.getChildAt(0));

        // After a delete, the remaining stickers still come to the front when touched.
        tapItem(activity.rv_stickertext_list, 0);
        // Tapping where the first sticker was dragged, 80 px left of centre, makes it the current
        // sticker, stickerView_rb_main.
        tap(layer, cx - 80, cy);
        assertSame(first, activity.stickerView_rb_main);
    }

    @Test
    public void effectsStripFiltersThePhotoAndOriginalRestoresIt() throws Exception {
        FunctionsActivity activity = launch();
        click(activity, R.id.rltv_effects);
        ViewGroup strip = activity.linear_filterlist;
        // Effect thumbnails arrive asynchronously: one "Original" plus 16 named filters make 17
        // children.
        waitFor(() -> strip.getChildCount() == 17);

        List<Bitmap> shown = new ArrayList<>();
        for (int i = 0; i < 17; i++) {
            // Each strip child wraps a thumbnail layout that holds the name label and the image.
            ViewGroup thumb = (ViewGroup) ((ViewGroup) strip.getChildAt(i)).getChildAt(0);
            String name = ((TextView) thumb.findViewById(R.id.tvEffectName)).getText().toString();
            // Child 0 is "Original", and child i carries thumbName[i - 1].
            assertEquals(i == 0 ? "Original" : activity.thumbName[i - 1], name);
            if (i > 0) {
                // A filter click shows Utils.tempbitmap. It must differ from the unfiltered
                // main_bitmap and from every earlier filter's result, so no two of the 16 filters
                // give the same picture.
                thumb.performClick();
                Bitmap picture = ((BitmapDrawable) activity.rltv_squre_img.getDrawable()).getBitmap();
                assertSame(Utils.tempbitmap, picture);
                assertFalse(name, picture.sameAs(activity.main_bitmap));
                for (Bitmap earlier : shown) {
                    assertFalse(name, picture.sameAs(earlier));
                }
                shown.add(picture);
            }
        }
        // Original's click handler sits on its ivThumb image, not on the wrapper, and it puts back
        // main_bitmap itself rather than a copy.
        ImageView original = ((ViewGroup) strip.getChildAt(0)).findViewById(R.id.ivThumb);
        original.performClick();
        assertSame(activity.main_bitmap, ((BitmapDrawable) activity.rltv_squre_img.getDrawable()).getBitmap());
    }

    @Test
    public void doneSavesAJpegAndBackCancels() throws Exception {
        // Only this test mounts storage, so only here does the save go to external storage rather
        // than the private folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FunctionsActivity activity = launch();
        click(activity, R.id.rltv_main_add_text);
        addText(activity, "Hi");
        click(activity, R.id.img_done);
        // Done finishes with RESULT_OK and the saved file's path in the "editPath" extra.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File saved = new File(shadowOf(activity).getResultIntent().getStringExtra("editPath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(),
                activity.getString(R.string.app_name) + "/EditImages"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The JPEG is as wide as the photo-and-sticker layout, so the save captures that layout at
        // its on-screen size.
        assertEquals(activity.rltv_background_nd_sticker.getWidth(), jpeg.getWidth());

        // A save that can't be written is no result: here a file stands where the folder goes.
        ConvertActivity.deleteDirectory(saved.getParentFile());
        saved.getParentFile().createNewFile();
        FunctionsActivity failed = launch();
        click(failed, R.id.img_done);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());

        // Back finishes without saving and reports RESULT_CANCELED.
        FunctionsActivity second = launch();
        click(second, R.id.img_back);
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
    }
}
