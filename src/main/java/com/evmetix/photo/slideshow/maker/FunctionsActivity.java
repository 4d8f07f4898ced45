/*
 * Runs the photo edit screen: it decodes the image named by the "imgPath" extra, shows it, and
 * lets the user place text stickers, bitmap stickers and one colour filter over it before saving a
 * flattened JPEG. onCreate binds the views through findID, which ends in StaticData to load the
 * image, the three sticker sets and the save folder. Bottom buttons open slide-up panels through
 * onClick, and each open method first hides the panels that belong to other tools. Text styling
 * acts on txtSticker_edit, filters start from main_bitmap, and saving draws
 * rltv_background_nd_sticker into a bitmap, writes it, then exits through BackScreen, either at
 * once or after an interstitial ad closes.
 */
package com.evmetix.photo.slideshow.maker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Layout;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evmetix.photo.slideshow.maker.adapter.FontAdapter;
import com.evmetix.photo.slideshow.maker.adapter.StickerBirthdayListAdapter;
import com.evmetix.photo.slideshow.maker.adapter.StickerEmogiListAdapter;
import com.evmetix.photo.slideshow.maker.adapter.StickerTextListAdapter;
import com.evmetix.photo.slideshow.maker.effects.IF1977Filter;
import com.evmetix.photo.slideshow.maker.effects.IFAmaroFilter;
import com.evmetix.photo.slideshow.maker.effects.IFBrannanFilter;
import com.evmetix.photo.slideshow.maker.effects.IFEarlybirdFilter;
import com.evmetix.photo.slideshow.maker.effects.IFHefeFilter;
import com.evmetix.photo.slideshow.maker.effects.IFHudsonFilter;
import com.evmetix.photo.slideshow.maker.effects.IFLomoFilter;
import com.evmetix.photo.slideshow.maker.effects.IFLordKelvinFilter;
import com.evmetix.photo.slideshow.maker.effects.IFNashvilleFilter;
import com.evmetix.photo.slideshow.maker.effects.IFRiseFilter;
import com.evmetix.photo.slideshow.maker.effects.IFSierraFilter;
import com.evmetix.photo.slideshow.maker.effects.IFSutroFilter;
import com.evmetix.photo.slideshow.maker.effects.IFToasterFilter;
import com.evmetix.photo.slideshow.maker.effects.IFValenciaFilter;
import com.evmetix.photo.slideshow.maker.effects.IFWaldenFilter;
import com.evmetix.photo.slideshow.maker.effects.IFXprollFilter;
import com.evmetix.photo.slideshow.maker.effects.Utils;
import com.evmetix.photo.slideshow.maker.stickerview.StickerView_RB;
import com.evmetix.photo.slideshow.maker.utils.ProportionalImageView;
import com.evmetix.photo.slideshow.maker.utils.RecyclerItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Implements View.OnClickListener so one onClick can switch over the ids of every panel button
 * that findID registers; img_back and img_done use a separate listener set in onCreate.
 */
public class FunctionsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Full-size decode of the chosen image. Every filter is applied to this bitmap rather than to
     * the last filtered result, so filters never stack, and the Original thumbnail shows it again.
     */
    Bitmap main_bitmap;
    ImageView img_back,img_done;
    RelativeLayout rltv_bg_layer,rltv_background_nd_sticker,sticker_layout,rltv_bottom_main_functions,rltv_main_add_text,rltv_add_stickers,rltv_effects,rltv_sub_add_text,rltv_add_text,rltv_text_solor,rltv_text_font,rltv_text_shadow,rltv_text_close;
    ProportionalImageView rltv_squre_img;
    /**
     * Static flag that AddTextScreen sets to true; nothing in this class sets it back to false.
     */
    public static boolean isAddText;
    /**
     * Static path of the file saveImg last wrote or tried to write; BackScreen puts it into the
     * result under "editPath".
     */
    public static String savedPath;
    ImageView img_function_text,img_stickers,img_effects,img_add_text,img_text_color,img_text_font,img_text_shadow,img_text_slose,img_txtcolor_close,img_txttype_close,img_txtshadow_close,img_stickertype_close,img_effectlist_close;
    TextView txt_function_text,txt_stickers,txt_effects,txt_add_text,txt_text_color,txt_text_font,txt_text_shadow,txt_text_slose,txt_txtcolor_close,txt_txttype_close,txt_txtshadow_close,txt_stickertype_close,txt_effectlist_close;
    RelativeLayout rltv_txtcolor,rltv_txtcolor_close,rltv_txttype,rltv_txttype_close,rltv_txtshadow,rltv_txtshadow_close,rltv_stickertype,rltv_stickertype_close,rltv_effectslist,rltv_effectlist_close;
    /**
     * True when external storage reports MEDIA_MOUNTED; StaticData uses it to choose between a
     * folder on external storage and an app-private one.
     */
    boolean isPresent;
    /**
     * Display width in pixels, set by setScreenLayout and used as the side of the square
     * containers there.
     */
    int screen_width;
    public static int select_option=1;
    Animation slide_up,slide_down, alpha;
    ColorSeekBar seekbar_txtcolor,colorSeekbar_txtshadow;
    /**
     * Holds the text stickers; bitmap stickers are not added here but to sticker_layout as
     * StickerView_RB children.
     */
    StickerView stickerview;
    /**
     * txtSticker_edit is the text sticker that the colour, font and shadow controls change.
     * AddSticker sets it to each new sticker and a tap on a sticker in stickerview replaces it;
     * while it is null those controls do nothing.
     */
    TextSticker txtSticker_edit,txtSticker_sticker;
    RecyclerView rv_font_list,rv_stickeremogi_list,rv_stickerbday_list,rv_stickertext_list;
    /**
     * stringarray_fontlist holds the bare file names listed in the fonts asset folder, and
     * stringarray_typeface holds the same entries as full asset paths, index for index.
     */
    String[] stringarray_fontlist,stringarray_typeface;
    FontAdapter fontAdapter;
    SeekBar seekbar_txtshadow_radius,seekbar_txtshadow_x,seekbar_txtshadow_y;
    LinearLayout linear_filterlist;
    /**
     * Clickable thumbnail rows in strip order: the Original row at index 0, then one row per
     * filtered thumbnail as it arrives. onclickFilterApply turns a row's index into a filter
     * index, so this order must match filter_List.
     */
    ArrayList<LinearLayout> ivFilterEffect;
    GPUImage mGpuImage;
    RelativeLayout rltv_stickerlist_emogi,rltv_sticker_emogi,rltv_sticker_emogi_close,rltv_stickerlist_bday,rltv_sticker_birthday,rltv_sticker_bday_close,rltv_stickerlist_text,rltv_sticker_text,rltv_sticker_text_close;
    ImageView img_sticker_emogi,img_sticker_emogi_close,img_sticker_birthday,img_sticker_bday_close,img_sticker_text,img_sticker_text_close;
    TextView txt_sticker_emogi,txt_sticker_emogi_close,txt_sticker_birthday,txt_sticker_bday_close,txt_sticker_text,txt_sticker_text_close;
    StickerEmogiListAdapter stickerEmogiListAdapter;
    StickerBirthdayListAdapter stickerBirthdayListAdapter;
    StickerTextListAdapter stickerTextListAdapter;
    /**
     * Decoded sticker images; index i holds the asset numbered i + 1, and an asset that failed to
     * load leaves null at its index.
     */
    Bitmap sticker_list_emogi[],sticker_list_bday[],sticker_list_text[];
    /**
     * The StickerView_RB currently in edit mode; setCurrentEdit and the onEdit callback keep at
     * most one bitmap sticker in that state.
     */
    StickerView_RB stickerView_rb_main;
    /**
     * Bitmap stickers in the order tracked here: addStickerView appends, delete removes, and onTop
     * moves an entry to the end.
     */
    private ArrayList<View> mViews;
    /**
     * Gates whether arriving filter thumbnails are added to the strip; reponse_listener checks it
     * before posting and again on the UI thread.
     */
    boolean addEffectThumbsAsync = true;
    boolean stickerText = false;
    HorizontalScrollView hs_filterlist;

    ImageLoader imageLoader;
    DisplayImageOptions image_loader_options;

    public static Activity functions_activity;

    /**
     * Stays null until LoadAd runs; ShowInterstitialAd treats null the same as an ad that has not
     * loaded and exits at once.
     */
    InterstitialAd admob_interstitial;
    AdRequest interstitial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only Resources.NotFoundException is caught here, so any other exception during setup
        // still propagates out of onCreate.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_function);
            functions_activity = this;
            // Default shadow colour, used by setTextShadowLayer until the shadow colour bar is
            // moved.
            text_shadow_color_progress = getResources().getColor(R.color.colorAccent);

            // findID must run before the buttons below are set up; it also ends by calling
            // StaticData, so the image, the sticker sets and the save folder are all prepared
            // within this call.
            findID();

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            // slide_up and slide_down are shared by every panel; each caller starts one on a panel
            // just before changing its visibility so the change is animated.
            slide_down = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
            slide_up = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up);
        
            alpha = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.alpha);

            img_back = findViewById(R.id.img_back);
            img_done = findViewById(R.id.img_done);

            // Both toolbar buttons get the push-down press animation and share one click listener
            // that dispatches on the view id.
            PushDownAnim.setPushDownAnimTo(img_back,img_done)
                    .setScale(1,10f).setDurationPush(50L)
                    .setDurationRelease(125L)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Back goes through onBackPressed, so it takes the same ad-then-exit
                            // path as the system back key.
                            if (view.getId()==R.id.img_back){
                                onBackPressed();
                            }
                            if (view.getId()==R.id.img_done){

                                // Done captures and saves the edited image, then leaves the screen
                                // with the saved path as result.
                                PhotoSaveDilog();
                            }
                        }
                    });

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every panel, button and list, registers this activity as click listener for the panel
     * buttons, configures the text sticker view and the image loader, and then calls StaticData.
     * That call must stay last, because StaticData uses imageLoader and the sticker RecyclerViews
     * prepared here.
     */
    public void findID() {

        rltv_bg_layer = findViewById(R.id.rltv_bg_layer);
        rltv_background_nd_sticker = findViewById(R.id.rltv_background_nd_sticker);

        rltv_squre_img = findViewById(R.id.rltv_squre_img);
        sticker_layout = findViewById(R.id.sticker_layout);

        rltv_bottom_main_functions = findViewById(R.id.rltv_bottom_main_functions);
        rltv_main_add_text = findViewById(R.id.rltv_main_add_text);
        rltv_add_stickers = findViewById(R.id.rltv_add_stickers);
        rltv_effects = findViewById(R.id.rltv_effects);
        img_function_text = findViewById(R.id.img_function_text);
        img_stickers = findViewById(R.id.img_stickers);
        img_effects = findViewById(R.id.img_effects);

        txt_function_text = findViewById(R.id.txt_function_text);
        txt_stickers = findViewById(R.id.txt_stickers);
        txt_effects = findViewById(R.id.txt_effects);

        rltv_main_add_text.setOnClickListener(this);
        rltv_add_stickers.setOnClickListener(this);
        rltv_effects.setOnClickListener(this);

        rltv_sub_add_text = findViewById(R.id.rltv_sub_add_text);
        rltv_add_text = findViewById(R.id.rltv_add_text);
        rltv_text_solor = findViewById(R.id.rltv_text_solor);
        rltv_text_font = findViewById(R.id.rltv_text_font);
        rltv_text_shadow = findViewById(R.id.rltv_text_shadow);
        rltv_text_close = findViewById(R.id.rltv_text_close);
        img_add_text = findViewById(R.id.img_add_text);
        img_text_color = findViewById(R.id.img_text_color);
        img_text_font = findViewById(R.id.img_text_font);
        img_text_shadow = findViewById(R.id.img_text_shadow);
        img_text_slose = findViewById(R.id.img_text_slose);

        txt_add_text = findViewById(R.id.txt_add_text);
        txt_text_color = findViewById(R.id.txt_text_color);
        txt_text_font = findViewById(R.id.txt_text_font);
        txt_text_shadow = findViewById(R.id.txt_text_shadow);
        txt_text_slose = findViewById(R.id.txt_text_slose);

        rltv_add_text.setOnClickListener(this);
        rltv_text_solor.setOnClickListener(this);
        rltv_text_font.setOnClickListener(this);
        rltv_text_shadow.setOnClickListener(this);
        rltv_text_close.setOnClickListener(this);

        rltv_txtcolor = findViewById(R.id.rltv_txtcolor);
        seekbar_txtcolor = findViewById(R.id.seekbar_txtcolor);
        rltv_txtcolor_close = findViewById(R.id.rltv_txtcolor_close);
        img_txtcolor_close = findViewById(R.id.img_txtcolor_close);
        txt_txtcolor_close = findViewById(R.id.txt_txtcolor_close);
        rltv_txtcolor_close.setOnClickListener(this);

        rltv_txttype = findViewById(R.id.rltv_txttype);
        rv_font_list = findViewById(R.id.rv_font_list);
        rv_font_list.hasFixedSize();
        // Each font and sticker list scrolls horizontally in a single row.
        rv_font_list.setLayoutManager(new LinearLayoutManager (this, LinearLayoutManager.HORIZONTAL, false));
        rltv_txttype_close = findViewById(R.id.rltv_txttype_close);
        img_txttype_close = findViewById(R.id.img_txttype_close);
        txt_txttype_close = findViewById(R.id.txt_txttype_close);
        rltv_txttype_close.setOnClickListener(this);

        rltv_txtshadow = findViewById(R.id.rltv_txtshadow);
        seekbar_txtshadow_radius = findViewById(R.id.seekbar_txtshadow_radius);
        seekbar_txtshadow_x = findViewById(R.id.seekbar_txtshadow_x);
        seekbar_txtshadow_y = findViewById(R.id.seekbar_txtshadow_y);
        colorSeekbar_txtshadow = findViewById(R.id.colorSeekbar_txtshadow);
        rltv_txtshadow_close = findViewById(R.id.rltv_txtshadow_close);
        img_txtshadow_close = findViewById(R.id.img_txtshadow_close);
        txt_txtshadow_close = findViewById(R.id.txt_txtshadow_close);
        rltv_txtshadow_close.setOnClickListener(this);

        rltv_stickertype = findViewById(R.id.rltv_stickertype);
        rltv_sticker_emogi = findViewById(R.id.rltv_sticker_emogi);
        rltv_sticker_birthday = findViewById(R.id.rltv_sticker_birthday);
        rltv_sticker_text = findViewById(R.id.rltv_sticker_text);
        rltv_stickertype_close = findViewById(R.id.rltv_stickertype_close);
        img_sticker_emogi = findViewById(R.id.img_sticker_emogi);
        img_sticker_birthday = findViewById(R.id.img_sticker_birthday);
        img_sticker_text = findViewById(R.id.img_sticker_text);
        img_stickertype_close = findViewById(R.id.img_stickertype_close);
        txt_sticker_emogi = findViewById(R.id.txt_sticker_emogi);
        txt_sticker_birthday = findViewById(R.id.txt_sticker_birthday);
        txt_sticker_text = findViewById(R.id.txt_sticker_text);
        txt_stickertype_close = findViewById(R.id.txt_stickertype_close);

        rltv_sticker_emogi.setOnClickListener(this);
        rltv_sticker_birthday.setOnClickListener(this);
        rltv_sticker_text.setOnClickListener(this);
        rltv_stickertype_close.setOnClickListener(this);

        rltv_stickerlist_emogi = findViewById(R.id.rltv_stickerlist_emogi);
        rv_stickeremogi_list = findViewById(R.id.rv_stickeremogi_list);
        rv_stickeremogi_list.hasFixedSize();
        rv_stickeremogi_list.setLayoutManager(new LinearLayoutManager (this, LinearLayoutManager.HORIZONTAL, false));
        rltv_sticker_emogi_close = findViewById(R.id.rltv_sticker_emogi_close);
        img_sticker_emogi_close = findViewById(R.id.img_sticker_emogi_close);
        txt_sticker_emogi_close = findViewById(R.id.txt_sticker_emogi_close);
        rltv_sticker_emogi_close.setOnClickListener(this);

        rltv_stickerlist_bday = findViewById(R.id.rltv_stickerlist_bday);
        rv_stickerbday_list = findViewById(R.id.rv_stickerbday_list);
        rv_stickerbday_list.hasFixedSize();
        rv_stickerbday_list.setLayoutManager(new LinearLayoutManager (this, LinearLayoutManager.HORIZONTAL, false));
        rltv_sticker_bday_close = findViewById(R.id.rltv_sticker_bday_close);
        img_sticker_bday_close = findViewById(R.id.img_sticker_bday_close);
        txt_sticker_bday_close = findViewById(R.id.txt_sticker_bday_close);
        rltv_sticker_bday_close.setOnClickListener(this);

        rltv_stickerlist_text = findViewById(R.id.rltv_stickerlist_text);
        rv_stickertext_list = findViewById(R.id.rv_stickertext_list);
        rv_stickertext_list.hasFixedSize();
        rv_stickertext_list.setLayoutManager(new LinearLayoutManager (this, LinearLayoutManager.HORIZONTAL, false));
        rltv_sticker_text_close = findViewById(R.id.rltv_sticker_text_close);
        img_sticker_text_close = findViewById(R.id.img_sticker_text_close);
        txt_sticker_text_close = findViewById(R.id.txt_sticker_text_close);
        rltv_sticker_text_close.setOnClickListener(this);

        rltv_effectslist = findViewById(R.id.rltv_effectslist);
        filter_relative_lay = findViewById(R.id.filter_relative_lay);
        linear_filterlist = findViewById(R.id.linear_filterlist);
        hs_filterlist = findViewById(R.id.hs_filterlist);
        // Moves the filter strip to the top of its parent's drawing order so sibling views do not
        // cover it.
        hs_filterlist.bringToFront();
        rltv_effectlist_close = findViewById(R.id.rltv_effectlist_close);
        img_effectlist_close = findViewById(R.id.img_effectlist_close);
        txt_effectlist_close = findViewById(R.id.txt_effectlist_close);
        rltv_effectlist_close.setOnClickListener(this);

        stickerview = findViewById(R.id.stickerview);
        // Icons, lock state and the operation listener must be set on stickerview before any text
        // sticker is added.
        setStickerIcons();

        // The ImageLoader singleton gets a default configuration; the display options keep no
        // memory or disk cache, honour EXIF orientation, show ic_loading while loading, for an
        // empty URI and on failure, and decode as RGB_565, which takes 2 bytes per pixel instead
        // of 4.
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(FunctionsActivity.this).build();
        image_loader_options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading)
                .showImageForEmptyUri(R.drawable.ic_loading).showImageOnFail(R.drawable.ic_loading)
                .considerExifParams(true).resetViewBeforeLoading(true)
                .cacheInMemory(false).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader.init(imageLoaderConfiguration);


        StaticData();
    }

    /**
     * Loads the image named by the "imgPath" extra twice: once with BitmapFactory into main_bitmap
     * for filters and thumbnails, and once through ImageLoader for display. It then decodes the
     * three sticker sets from assets, wires each list's taps to addStickerView and chooses the
     * save folder.
     */
    private void StaticData() {

        String imgPath = getIntent().getStringExtra("imgPath");
        // decodeFile returns null when the path is missing or cannot be decoded, and main_bitmap
        // then stays null.
        main_bitmap = BitmapFactory.decodeFile(imgPath);

        // ImageLoader takes a URI, so the plain file path is prefixed with the file scheme.
        imageLoader.displayImage("file:///"+imgPath, rltv_squre_img, image_loader_options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // The image view's measured size is only known after layout, so the copy waits for
                // the next pre-draw pass.
                rltv_squre_img.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // Remove after the first run so it doesn't fire forever
                                rltv_squre_img.getViewTreeObserver().removeOnPreDrawListener(this);

                                int imageViewHeight = rltv_squre_img.getMeasuredHeight();
                                int imageViewWidth = rltv_squre_img.getMeasuredWidth();

                                // Copies the image view's measured size to the captured container,
                                // the text sticker view and the bitmap sticker layer, so stickers
                                // and the saved image cover exactly the shown picture; for example
                                // a 1080 by 810 image view gives all three containers 1080 by 810.
                                ViewGroup.LayoutParams params = rltv_background_nd_sticker.getLayoutParams();
                                params.height = imageViewHeight;
                                params.width = imageViewWidth;

                                ViewGroup.LayoutParams params1 = stickerview.getLayoutParams();
                                params1.height = imageViewHeight;
                                params1.width = imageViewWidth;

                                ViewGroup.LayoutParams params2 = sticker_layout.getLayoutParams();
                                params2.height = imageViewHeight;
                                params2.width = imageViewWidth;
                                // Returning true lets the current draw pass go ahead.
                                return true;
                            }
                        });
            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
            }
        });

        // mViews must exist before any sticker tap reaches addStickerView.
        mViews = new ArrayList<>();


        // 71 emoji stickers, emotion_1.png to emotion_71.png; index i is loaded from file number i
        // + 1.
        sticker_list_emogi = new Bitmap[71];
        for (int i = 0; i < sticker_list_emogi.length; i++) {
            try {
                // A missing or unreadable asset is logged and leaves a null entry, so the rest of
                // the set still loads.
                sticker_list_emogi[i] = getBitmapFromAssets("sticker_emogi/emotion_" + (i + 1) + ".png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        stickerEmogiListAdapter = new StickerEmogiListAdapter(this,sticker_list_emogi);
        rv_stickeremogi_list.setAdapter(stickerEmogiListAdapter);
        // A tap at list position p builds a new bitmap sticker from sticker_list_emogi[p]; for
        // example position 0 adds emotion_1.png.
        rv_stickeremogi_list.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_stickeremogi_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                addStickerView(sticker_list_emogi[position]);
                Log.e("clicked emogi :","clicked emogi");
            }
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));


        // 34 birthday stickers, birthday_1.png to birthday_34.png, loaded and wired the same way
        // as the emoji set.
        sticker_list_bday = new Bitmap[34];
        for (int i = 0; i < sticker_list_bday.length; i++) {
            try {
                sticker_list_bday[i] = getBitmapFromAssets("sticker_birthday/birthday_" + (i + 1) + ".png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        stickerBirthdayListAdapter = new StickerBirthdayListAdapter(this,sticker_list_bday);
        rv_stickerbday_list.setAdapter(stickerBirthdayListAdapter);
        rv_stickerbday_list.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_stickerbday_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                addStickerView(sticker_list_bday[position]);
                Log.e("clicked bday :","clicked bday");
            }
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));


        // 34 text-art stickers, text_1.png to text_34.png, loaded and wired the same way.
        sticker_list_text = new Bitmap[34];
        for (int i = 0; i < sticker_list_text.length; i++) {
            try {
                sticker_list_text[i] = getBitmapFromAssets("sticker_text/text_" + (i + 1) + ".png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        stickerTextListAdapter = new StickerTextListAdapter(this,sticker_list_text);
        rv_stickertext_list.setAdapter(stickerTextListAdapter);
        rv_stickertext_list.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_stickertext_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                addStickerView(sticker_list_text[position]);
                Log.e("clicked text :","clicked text");
            }
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // With storage mounted, saves go to an EditImages folder under an app-named folder on
        // external storage, created here; otherwise they go to an EditImages entry inside an
        // app-private directory, which saveImg creates on the first save.
        isPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isPresent) {
            destination = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/EditImages");
            if(!destination.exists()){
                destination.mkdirs();
            }
        } else {
            destination = new File(getDir(getString(R.string.app_name), MODE_PRIVATE), "EditImages");
        }

    }

    /**
     * Dispatches each panel button that findID registered: open buttons call the matching open
     * method, and close buttons slide their panel down and hide it, some also resetting a bottom
     * button to colorAccent.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rltv_main_add_text:
                openTextOptionsLayout();
                break;
            case R.id.rltv_add_stickers:
                openStickersLayout();
                break;
            case R.id.rltv_effects:
                openEffectsLayout();
                break;
            // Marks that text was chosen and opens the text input dialog; the three sticker-list
            // buttons below clear the mark.
            case R.id.rltv_add_text:
                stickerText = true;
                AddTextScreen();
                break;
            case R.id.rltv_text_solor:
                openTextColorLayout();
                break;
            case R.id.rltv_text_font:
                openTextStyleLayout();
                break;
            case R.id.rltv_text_shadow:
                openTextShadowLayout();
                break;
            case R.id.rltv_text_close:
                // The animation starts before the view goes GONE so the panel is seen sliding
                // away.
                rltv_sub_add_text.startAnimation(slide_down);
                rltv_sub_add_text.setVisibility(View.GONE);
                break;
            case R.id.rltv_txtcolor_close:
                rltv_txtcolor.startAnimation(slide_down);
                rltv_txtcolor.setVisibility(View.GONE);
                break;
            case R.id.rltv_txttype_close:
                rltv_txttype.startAnimation(slide_down);
                rltv_txttype.setVisibility(View.GONE);
                break;
            case R.id.rltv_txtshadow_close:
                rltv_txtshadow.startAnimation(slide_down);
                rltv_txtshadow.setVisibility(View.GONE);
                break;
            case R.id.rltv_stickertype_close:
                rltv_stickertype.startAnimation(slide_down);
                rltv_stickertype.setVisibility(View.GONE);
                // Closing the sticker type panel also returns the stickers button to its normal
                // colour.
                rltv_add_stickers.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                break;
            case R.id.rltv_sticker_emogi:
                stickerText = false;
                openStickerEmogiList();
                break;
            case R.id.rltv_sticker_emogi_close:
                rltv_stickerlist_emogi.startAnimation(slide_down);
                rltv_stickerlist_emogi.setVisibility(View.GONE);
                break;
            case R.id.rltv_sticker_birthday:
                stickerText = false;
                openStickerBdayList();
                break;
            case R.id.rltv_sticker_bday_close:
                rltv_stickerlist_bday.startAnimation(slide_down);
                rltv_stickerlist_bday.setVisibility(View.GONE);
                break;
            case R.id.rltv_sticker_text:
                stickerText = false;
                openStickerTextList();
                break;
            case R.id.rltv_sticker_text_close:
                rltv_stickerlist_text.startAnimation(slide_down);
                rltv_stickerlist_text.setVisibility(View.GONE);
                rltv_main_add_text.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                break;
            case R.id.rltv_effectlist_close:
                rltv_effectslist.startAnimation(slide_down);
                rltv_effectslist.setVisibility(View.GONE);
                rltv_effects.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                break;

        }
    }

    /**
     * Makes four containers squares whose side is the display width; for example a display 1080
     * pixels wide gives each of them 1080 by 1080.
     */
    public void setScreenLayout() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        screen_width = width;

        ViewGroup.LayoutParams params = rltv_background_nd_sticker.getLayoutParams();
        params.height = params.width = screen_width;

        ViewGroup.LayoutParams params1 = rltv_squre_img.getLayoutParams();
        params1.height = params1.width = screen_width;

        ViewGroup.LayoutParams params2 = sticker_layout.getLayoutParams();
        params2.height = params2.width = screen_width;

        ViewGroup.LayoutParams params3 = rltv_bg_layer.getLayoutParams();
        params3.height = params3.width = screen_width;
    }
    //effects

    ArrayList<FrameLayout> viewsFilterList = new ArrayList<FrameLayout>();
    /**
     * The 16 filters in the order addFilters adds them; filter k here carries the label
     * thumbName[k] and sits in thumbnail row k + 1.
     */
    List<GPUImageFilter> filter_List = new ArrayList<GPUImageFilter>();
    RelativeLayout filter_relative_lay;
    /**
     * Labels for the filter thumbnails, in filter_List order; reponse_listener reads them through
     * the running counter i.
     */
    String[] thumbName = { "1977", "Amaro", "Brannan", "Earlybird","Hefe","Hudson", "Lomo", "Lord Kelvin","Nashville","Rise","Sierra","Sutro","Toaster","Valencia","Walden","Xp roll" };

    /**
     * Rebuilds the filter strip: clears the filter list and strip when filters already exist, adds
     * the 16 filters anew, creates the GPUImage used to apply a chosen filter, and starts the task
     * that renders the thumbnails.
     */
    public void FillFilterLayout() {

        // On the first call filter_List is empty and the strip holds nothing yet, so the clear is
        // skipped.
        if (filter_List.size()>0){
            filter_List.clear();
            linear_filterlist.removeAllViews();
        }

        Log.e("bmp :",""+main_bitmap);

        // addFilters also resets the label counter i to 0, which has to happen before any
        // thumbnail arrives.
        addFilters();
        mGpuImage = new GPUImage(FunctionsActivity.this);
        new AddFilterThumbsTask().execute();
    }

    /**
     * Places the Original thumbnail on the UI thread, then renders a small thumbnail through every
     * filter off that thread; the filtered thumbnails reach the strip through reponse_listener,
     * not through the task result.
     */
    private class AddFilterThumbsTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh list on each run, so the Original row is always index 0 and filter rows
            // follow from 1.
            ivFilterEffect = new ArrayList<>();
            addDefaultThumb();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Resets the label counter once the background work has returned.
            i = 0;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // extractThumbnail scales and centre-crops main_bitmap to 120 by 120, so every
                // filter runs on a small image instead of the full photo.
                final Bitmap thumb = ThumbnailUtils.extractThumbnail(main_bitmap, 120, 120);
                // Runs each filter of filter_List over the thumbnail and hands each result to
                // reponse_listener.
                GPUImage.getBitmapForMultipleFilters(thumb,filter_List,reponse_listener);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The task result is not used; onPostExecute only resets the counter.
            return null;
        }
    }

    /**
     * Running counter over arriving filter thumbnails: it selects the label from thumbName and,
     * after being incremented, becomes that row's tag. addFilters and onPostExecute reset it to 0.
     */
    int i;
    /**
     * Receives each filtered thumbnail and appends a labelled, clickable row for it to the strip.
     */
    GPUImage.ResponseListener<Bitmap> reponse_listener = new GPUImage.ResponseListener<Bitmap>() {
        @Override
        public void response(final Bitmap item) {

            try {
                if (addEffectThumbsAsync) {
                    // View work is posted with runOnUiThread, because views may only be changed on
                    // the UI thread.
                    FunctionsActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            LinearLayout ll = new LinearLayout(getApplicationContext());

                            View inflate = getLayoutInflater().inflate(R.layout.hs_filter_item, null);
                            LinearLayout llThumb = inflate.findViewById(R.id.llThumb);
                            ImageView ivThumb = inflate.findViewById(R.id.ivThumb);
                            ivThumb.setImageBitmap(item);
                            TextView tv = inflate.findViewById(R.id.tvEffectName);
                            // Worked case: the first arriving thumbnail reads thumbName[0],
                            // "1977"; i then becomes 1 and the row gets tag 1, one past the
                            // Original row's tag 0.
                            tv.setText(thumbName[i]);

                            i++;
                            llThumb.setTag(i);
                            llThumb.setOnClickListener(onclickFilterApply);

                            // The row is added to ivFilterEffect, the strip and viewsFilterList
                            // together, so all three keep the same order.
                            if (addEffectThumbsAsync) {
                                ivFilterEffect.add(llThumb);
                                ll.addView(inflate);
                                // The cast requires hs_filter_item to place ivThumb directly
                                // inside a FrameLayout.
                                viewsFilterList.add((FrameLayout) ivThumb.getParent());
                                linear_filterlist.addView(ll);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Adds the Original row first in the strip and at index 0 of ivFilterEffect, showing the
     * unfiltered 120 by 120 thumbnail.
     */
    public void addDefaultThumb() {
        try {
            LinearLayout ll = new LinearLayout(getApplicationContext());
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

            View inflate = getLayoutInflater().inflate(R.layout.hs_filter_item, null);
            LinearLayout llThumb = inflate.findViewById(R.id.llThumb);
            ImageView ivThumb = inflate.findViewById(R.id.ivThumb);
            ivThumb.setImageBitmap(ThumbnailUtils.extractThumbnail(main_bitmap, 120, 120));
            TextView tv = inflate.findViewById(R.id.tvEffectName);
            tv.setText("Original");
            // Tapping the thumbnail image itself shows the unfiltered main_bitmap again; a tap
            // elsewhere in the row reaches onclickFilterApply, whose loop starts at index 1 and so
            // leaves the image unchanged for this row.
            ivThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rltv_squre_img.setImageBitmap(main_bitmap);
                }
            });
            llThumb.setTag(0);
            llThumb.setOnClickListener(onclickFilterApply);

            ivFilterEffect.add(llThumb);
            ll.addView(inflate);
            viewsFilterList.add((FrameLayout) ivThumb.getParent());
            linear_filterlist.addView(ll);
        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the 16 filters in the order thumbName lists their labels; both lists must keep the same
     * order and length.
     */
    public void addFilters() {

        filter_List.add(new IF1977Filter(getApplicationContext()));
        filter_List.add(new IFAmaroFilter(getApplicationContext()));
        filter_List.add(new IFBrannanFilter(getApplicationContext()));
        filter_List.add(new IFEarlybirdFilter(getApplicationContext()));
        filter_List.add(new IFHefeFilter(getApplicationContext()));
        filter_List.add(new IFHudsonFilter(getApplicationContext()));
        filter_List.add(new IFLomoFilter(getApplicationContext()));
        filter_List.add(new IFLordKelvinFilter(getApplicationContext()));
        filter_List.add(new IFNashvilleFilter(getApplicationContext()));
        filter_List.add(new IFRiseFilter(getApplicationContext()));
        filter_List.add(new IFSierraFilter(getApplicationContext()));
        filter_List.add(new IFSutroFilter(getApplicationContext()));
        filter_List.add(new IFToasterFilter(getApplicationContext()));
        filter_List.add(new IFValenciaFilter(getApplicationContext()));
        filter_List.add(new IFWaldenFilter(getApplicationContext()));
        filter_List.add(new IFXprollFilter(getApplicationContext()));

        // Resets the label counter so the next thumbnails start at thumbName[0].
        i = 0;
    }

    /**
     * Finds the tapped row's index in ivFilterEffect and applies filter index - 1 to the full-size
     * main_bitmap, so a new choice replaces the earlier one. Example: the fourth row, index 3,
     * selects filter_List.get(2), the Brannan filter labelled "Brannan".
     */
    View.OnClickListener onclickFilterApply = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            try {
                // The loop starts at 1 because index 0 is the Original row, which has no filter.
                for (int i = 1; i < ivFilterEffect.size(); i++) {
                    if (v == ivFilterEffect.get(i)) {

                        // The chosen index and the filtered bitmap are left in the static fields
                        // Utils.filterIndex, Utils.tempbitmap and Utils.rotbitmap.
                        Utils.filterIndex = i - 1;
                        Utils.tempbitmap = main_bitmap;
                        mGpuImage.setFilter(filter_List.get(Utils.filterIndex));
                        mGpuImage.setImage(Utils.tempbitmap);
                        Utils.tempbitmap = mGpuImage.getBitmapWithFilterApplied();
                        Utils.rotbitmap = Utils.tempbitmap;
                        // The filtered full-size bitmap replaces what the image view shows.
                        rltv_squre_img.setImageBitmap(Utils.tempbitmap);
                    }
            }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };


    /**
     * Opens the asset at the given path and decodes it; a missing asset throws IOException to the
     * caller, while a file that is not an image decodes to null.
     */
    public Bitmap getBitmapFromAssets(String str) throws IOException {
        AssetManager assetManager = getAssets();

        InputStream istr = assetManager.open(str);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        istr.close();

        return bitmap;
    }

    /**
     * Toggles the text tools panel. It first resets the stickers and effects buttons to
     * colorAccent and hides each sticker, text-style and effects panel that is open, so only one
     * tool's panels show at a time.
     */
    public void openTextOptionsLayout(){
        rltv_add_stickers.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        rltv_effects.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        if (rltv_stickertype.getVisibility()==View.VISIBLE){
            rltv_stickertype.startAnimation(slide_down);
            rltv_stickertype.setVisibility(View.GONE);
        }
        if (rltv_stickerlist_emogi.getVisibility()==View.VISIBLE){
            rltv_stickerlist_emogi.startAnimation(slide_down);
            rltv_stickerlist_emogi.setVisibility(View.GONE);
        }
        if (rltv_stickerlist_bday.getVisibility()==View.VISIBLE){
            rltv_stickerlist_bday.startAnimation(slide_down);
            rltv_stickerlist_bday.setVisibility(View.GONE);
        }
        if (rltv_stickerlist_text.getVisibility()==View.VISIBLE){
            rltv_stickerlist_text.startAnimation(slide_down);
            rltv_stickerlist_text.setVisibility(View.GONE);
        }

        if (rltv_txtcolor.getVisibility()==View.VISIBLE){
            rltv_txtcolor.startAnimation(slide_down);
            rltv_txtcolor.setVisibility(View.GONE);
        }
        if (rltv_txttype.getVisibility()==View.VISIBLE){
            rltv_txttype.startAnimation(slide_down);
            rltv_txttype.setVisibility(View.GONE);
        }
        if (rltv_txtshadow.getVisibility()==View.VISIBLE){
            rltv_txtshadow.startAnimation(slide_down);
            rltv_txtshadow.setVisibility(View.GONE);
        }
        if (rltv_effectslist.getVisibility()==View.VISIBLE){
            rltv_effectslist.startAnimation(slide_down);
            rltv_effectslist.setVisibility(View.GONE);
        }

        // Shows the panel and lights its button with colorAccentLight when hidden, otherwise hides
        // it and restores colorAccent.
        if (rltv_sub_add_text.getVisibility()==View.GONE){
            rltv_sub_add_text.startAnimation(slide_up);
            rltv_sub_add_text.setVisibility(View.VISIBLE);
            rltv_main_add_text.setBackgroundColor(getResources().getColor(R.color.colorAccentLight));
        }else {
            rltv_sub_add_text.startAnimation(slide_down);
            rltv_sub_add_text.setVisibility(View.GONE);
            rltv_main_add_text.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }
    }


    /**
     * Opens a title-less dialog with a text field; Yes adds the entered text as a new text sticker
     * and No just closes.
     */
    public void AddTextScreen() {

        try {
            isAddText = true;
            final Dialog dialog = new Dialog(FunctionsActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // ColorDrawable(0) is fully transparent, so only the dialog layout's own background
            // shows.
            ColorDrawable cd = new ColorDrawable(0);
            dialog.getWindow().setBackgroundDrawable(cd);
            dialog.setContentView(R.layout.dilog_add_text);
            final EditText edit_add_text = dialog.findViewById(R.id.edit_add_text);
            RelativeLayout btn_yes = dialog.findViewById(R.id.rltv_btn_yes);
            RelativeLayout btn_no = dialog.findViewById(R.id.rltv_btn_no);

            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String edittext = edit_add_text.getText().toString();

                    // Empty input shows a toast and adds nothing, and the dialog closes either
                    // way; input of only spaces is not empty and is added.
                    if (edittext.equals("")){
                        Toast.makeText(FunctionsActivity.this, "Please enter some value..", Toast.LENGTH_LONG).show();
                    }else {
                        AddSticker(edittext);
                    }
                    dialog.dismiss();
                }
            });
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a black, centre-aligned text sticker for the given text and sizes it to the text with
     * resizeText before adding it.
     */
    public void AddSticker(String str){
        try {
            txtSticker_sticker = new TextSticker(FunctionsActivity.this);
            txtSticker_sticker.setText(str);
            txtSticker_sticker.setTextColor(Color.BLACK);
            txtSticker_sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            txtSticker_sticker.resizeText();
            // Making the new sticker the edit target lets the colour, font and shadow panels act
            // on it at once.
            txtSticker_edit = txtSticker_sticker;

            stickerview.addSticker(txtSticker_edit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the delete, resize and flip icons at the top-left, bottom-right and top-right corners
     * of the selected text sticker and registers a listener that, apart from the click handler,
     * only logs.
     */
    public void setStickerIcons(){

        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_delete),  BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_resize), BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip), BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        stickerview.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerview.setBackgroundColor(Color.TRANSPARENT);
        // Starts unlocked; PhotoSaveDilog locks it just before the capture.
        stickerview.setLocked(false);
        stickerview.setConstrained(true);

        stickerview.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d("sticker", "onStickerAdded");
            }
            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.d("sticker", "onStickerClicked");
               // Every sticker this class adds to stickerview is a TextSticker, so the cast holds
               // for those; the tapped sticker becomes the target of the text panels.
               txtSticker_edit = (TextSticker) sticker;
            }
            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d("sticker", "onStickerDeleted");
            }
            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d("sticker", "onStickerDragFinished");
            }
            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.d("sticker", "onStickerTouchedDown");
            }
            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d("sticker", "onStickerZoomFinished");
            }
            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d("sticker", "onStickerFlipped");
            }
            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d("sticker", "onDoubleTapped: double tap will be with two click");
            }
        });
    }

    /**
     * Shows the text colour panel if it is hidden and sets a listener that paints txtSticker_edit
     * in the chosen colour; each call replaces the previous listener, and with no text sticker yet
     * colour changes are ignored.
     */
    public void openTextColorLayout(){

        try {
            img_txtcolor_close.setImageResource(R.drawable.f_close);
            txt_txtcolor_close.setTextColor(getResources().getColor(R.color.colorPrimary));

            if (rltv_txtcolor.getVisibility()==View.GONE){
                rltv_txtcolor.startAnimation(slide_up);
                rltv_txtcolor.setVisibility(View.VISIBLE);
            }

            seekbar_txtcolor.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
                @Override
                public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                    try {
                        if (txtSticker_edit!=null) {
                            txtSticker_edit.setTextColor(color);
                            // invalidate makes stickerview redraw with the changed sticker.
                            stickerview.invalidate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the font panel if it is hidden, lists the files in the fonts asset folder and fills
     * rv_font_list with their asset paths; tapping a font loads it with Typeface.createFromAsset
     * and applies it to txtSticker_edit.
     */
    public void openTextStyleLayout(){

        try {
            img_txttype_close.setImageResource(R.drawable.f_close);
            txt_txttype_close.setTextColor(getResources().getColor(R.color.colorPrimary));

            if (rltv_txttype.getVisibility()==View.GONE){
                rltv_txttype.startAnimation(slide_up);
                rltv_txttype.setVisibility(View.VISIBLE);
            }

            stringarray_fontlist = new String[30];

            AssetManager assetManager = getAssets();

            try {
                stringarray_fontlist = assetManager.list("fonts");

            } catch (IOException e) {
                e.printStackTrace();
            }

            stringarray_typeface = new String[stringarray_fontlist.length];
            for (int i=0; i<stringarray_fontlist.length;i++){
                // Example: a file listed as "a.ttf" becomes "fonts/a.ttf", the asset path that
                // createFromAsset needs.
                stringarray_typeface[i]="fonts/"+stringarray_fontlist[i];
            }

            fontAdapter = new FontAdapter(FunctionsActivity.this,stringarray_typeface);
            rv_font_list.setAdapter(fontAdapter);
            // A tap at position p loads stringarray_typeface[p]; errors while loading or applying
            // the font are caught and logged.
            rv_font_list.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_font_list, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), stringarray_typeface[position]);
                        if (txtSticker_edit!=null) {
                            txtSticker_edit.setTypeface(typeface);
                            stickerview.invalidate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the shadow panel if it is hidden and binds four controls; each updates only its own
     * field and then reapplies all four values with setTextShadowLayer, so moving one keeps the
     * others. Example: with defaults untouched, moving the x bar to 10 calls setTextShadowLayer(6,
     * 10, 4, colorAccent).
     */
    public void openTextShadowLayout(){

        try {
            img_txtshadow_close.setImageResource(R.drawable.f_close);
            txt_txtshadow_close.setTextColor(getResources().getColor(R.color.colorPrimary));

            if (rltv_txtshadow.getVisibility()==View.GONE){
                rltv_txtshadow.startAnimation(slide_up);
                rltv_txtshadow.setVisibility(View.VISIBLE);
            }

            seekbar_txtshadow_radius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    try {
                        text_shadow_radius_progress = seekbar_txtshadow_radius.getProgress();
                        if (txtSticker_edit!=null) {
                            // Radius, x and y come straight from the bars' integer progress, and
                            // the shadow is rebuilt from all four fields on each change.
                            txtSticker_edit.setTextShadowLayer(text_shadow_radius_progress,text_shadow_x_progress,text_shadow_y_progress,text_shadow_color_progress);
                            stickerview.invalidate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            seekbar_txtshadow_x.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    text_shadow_x_progress = seekbar_txtshadow_x.getProgress();
                    if (txtSticker_edit!=null) {
                        txtSticker_edit.setTextShadowLayer(text_shadow_radius_progress,text_shadow_x_progress,text_shadow_y_progress,text_shadow_color_progress);
                        stickerview.invalidate();
                    }
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            seekbar_txtshadow_y.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    text_shadow_y_progress = seekbar_txtshadow_y.getProgress();
                    if (txtSticker_edit!=null) {
                        txtSticker_edit.setTextShadowLayer(text_shadow_radius_progress,text_shadow_x_progress,text_shadow_y_progress,text_shadow_color_progress);
                        stickerview.invalidate();
                    }
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            colorSeekbar_txtshadow.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
                @Override
                public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                    text_shadow_color_progress = colorSeekbar_txtshadow.getColor();
                    if (txtSticker_edit!=null) {
                        txtSticker_edit.setTextShadowLayer(text_shadow_radius_progress,text_shadow_x_progress,text_shadow_y_progress,text_shadow_color_progress);
                        stickerview.invalidate();
                    }
                }
            });

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starting values for the shadow layer, used for any part not yet changed. onCreate sets the
     * colour to colorAccent.
     */
    int text_shadow_radius_progress = 6;
    int text_shadow_x_progress = 5;
    int text_shadow_y_progress = 4;
    int text_shadow_color_progress;


    /**
     * Toggles the sticker type panel in the same way openTextOptionsLayout toggles the text panel,
     * after hiding the text tools, the effects list and any open sticker list.
     */
    public void openStickersLayout(){

        try {

            rltv_main_add_text.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            rltv_effects.setBackgroundColor(getResources().getColor(R.color.colorAccent));

            if (rltv_sub_add_text.getVisibility()==View.VISIBLE){
                rltv_sub_add_text.startAnimation(slide_down);
                rltv_sub_add_text.setVisibility(View.GONE);
            }

            if (rltv_txtcolor.getVisibility()==View.VISIBLE){
                rltv_txtcolor.startAnimation(slide_down);
                rltv_txtcolor.setVisibility(View.GONE);
            }
            if (rltv_txttype.getVisibility()==View.VISIBLE){
                rltv_txttype.startAnimation(slide_down);
                rltv_txttype.setVisibility(View.GONE);
            }
            if (rltv_txtshadow.getVisibility()==View.VISIBLE){
                rltv_txtshadow.startAnimation(slide_down);
                rltv_txtshadow.setVisibility(View.GONE);
            }
            if (rltv_effectslist.getVisibility()==View.VISIBLE){
                rltv_effectslist.startAnimation(slide_down);
                rltv_effectslist.setVisibility(View.GONE);
            }
            if (rltv_stickerlist_emogi.getVisibility()==View.VISIBLE){
                rltv_stickerlist_emogi.startAnimation(slide_down);
                rltv_stickerlist_emogi.setVisibility(View.GONE);
            }
            if (rltv_stickerlist_bday.getVisibility()==View.VISIBLE){
                rltv_stickerlist_bday.startAnimation(slide_down);
                rltv_stickerlist_bday.setVisibility(View.GONE);
            }
            if (rltv_stickerlist_text.getVisibility()==View.VISIBLE){
                rltv_stickerlist_text.startAnimation(slide_down);
                rltv_stickerlist_text.setVisibility(View.GONE);
            }

            // Shows the panel with the button in colorAccentLight when hidden, otherwise hides it
            // and restores colorAccent.
            if (rltv_stickertype.getVisibility()==View.GONE){
                rltv_stickertype.startAnimation(slide_up);
                rltv_stickertype.setVisibility(View.VISIBLE);
                rltv_add_stickers.setBackgroundColor(getResources().getColor(R.color.colorAccentLight));
            }else {
                rltv_stickertype.startAnimation(slide_down);
                rltv_stickertype.setVisibility(View.GONE);
                rltv_add_stickers.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Styles the close button and slides the emoji list up only when it is hidden; a second call
     * while it is shown leaves it as it is.
     */
    public void openStickerEmogiList(){

        try {
            img_sticker_emogi_close.setImageResource(R.drawable.f_close);
            txt_sticker_emogi_close.setTextColor(getResources().getColor(R.color.colorPrimary));
            if (rltv_stickerlist_emogi.getVisibility()==View.GONE) {
                rltv_stickerlist_emogi.startAnimation(slide_up);
                rltv_stickerlist_emogi.setVisibility(View.VISIBLE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same pattern as openStickerEmogiList, for the birthday list.
     */
    public void openStickerBdayList(){

        try {
            img_sticker_bday_close.setImageResource(R.drawable.f_close);
            txt_sticker_bday_close.setTextColor(getResources().getColor(R.color.colorPrimary));
            if (rltv_stickerlist_bday.getVisibility()==View.GONE) {
                rltv_stickerlist_bday.startAnimation(slide_up);
                rltv_stickerlist_bday.setVisibility(View.VISIBLE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same pattern as openStickerEmogiList, for the text-art list.
     */
    public void openStickerTextList(){

        try {
            img_sticker_text_close.setImageResource(R.drawable.f_close);
            txt_sticker_text_close.setTextColor(getResources().getColor(R.color.colorPrimary));
            if (rltv_stickerlist_text.getVisibility()==View.GONE) {
                rltv_stickerlist_text.startAnimation(slide_up);
                rltv_stickerlist_text.setVisibility(View.VISIBLE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the bitmap in a new StickerView_RB layered onto sticker_layout, records it in mViews
     * and makes it the only sticker in edit mode; its listener handles delete, edit hand-over and
     * bring-to-top.
     */
    private void addStickerView(Bitmap bitmap) {
        try {
            final StickerView_RB stickerView_rb = new StickerView_RB(this);
            stickerView_rb.setBitmap(bitmap);

            stickerView_rb.setOperationListener(new StickerView_RB.OperationListener() {
                @Override
                public void onDeleteClick() {
                    // Delete removes the sticker from both mViews and the layout so the two stay
                    // in step.
                    mViews.remove(stickerView_rb);
                    sticker_layout.removeView(stickerView_rb);
                }

                @Override
                public void onEdit(StickerView_RB editedSticker) {
                    // stickerView_rb_main is non-null here, because setCurrentEdit set it when a
                    // sticker was added.
                    stickerView_rb_main.setInEdit(false);
                    stickerView_rb_main = editedSticker;
                    stickerView_rb_main.setInEdit(true);
                }

                @Override
                public void onTop(StickerView_RB topSticker) {
                    // Moves the sticker to the end of mViews, and does nothing if it is already
                    // last; with stickers A, B and C, topping A gives B, C, A.
                    int position = mViews.indexOf(topSticker);
                    if (position == mViews.size() - 1) {
                        return;
                    }
                    // remove your object from
                    // current position
                    StickerView_RB child = (StickerView_RB) mViews.remove(position);
                    // move object to the end
                    mViews.add(mViews.size(), child);
                }
            });
            // MATCH_PARENT makes each sticker view cover the whole layer, which StaticData sizes
            // to the shown image.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            sticker_layout.addView(stickerView_rb, lp);
            mViews.add(stickerView_rb);
            // The new sticker takes edit mode over from the previous one.
            setCurrentEdit(stickerView_rb);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Clears edit mode on the previous sticker, if any, before giving it to editSticker, so at
     * most one sticker is in edit mode.
     */
    private void setCurrentEdit(StickerView_RB editSticker) {
        if (stickerView_rb_main != null) {
            stickerView_rb_main.setInEdit(false);
        }
        this.stickerView_rb_main = editSticker;
        editSticker.setInEdit(true);
    }

    /**
     * Toggles the effects panel and its button colour after resetting the other two buttons and
     * hiding the text and sticker panels.
     */
    public void openEffectsLayout(){

        // Called before the visibility check, so the strip is rebuilt whether this press opens or
        // closes the panel.
        FillFilterLayout();



        rltv_add_stickers.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        rltv_main_add_text.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        img_effectlist_close.setImageResource(R.drawable.f_close);
        txt_effectlist_close.setTextColor(getResources().getColor(R.color.colorPrimary));

        if (rltv_sub_add_text.getVisibility()==View.VISIBLE){
            rltv_sub_add_text.startAnimation(slide_down);
            rltv_sub_add_text.setVisibility(View.GONE);
        }

        if (rltv_txtcolor.getVisibility()==View.VISIBLE){
            rltv_txtcolor.startAnimation(slide_down);
            rltv_txtcolor.setVisibility(View.GONE);
        }
        if (rltv_txttype.getVisibility()==View.VISIBLE){
            rltv_txttype.startAnimation(slide_down);
            rltv_txttype.setVisibility(View.GONE);
        }
        if (rltv_txtshadow.getVisibility()==View.VISIBLE){
            rltv_txtshadow.startAnimation(slide_down);
            rltv_txtshadow.setVisibility(View.GONE);
        }
        if (rltv_stickertype.getVisibility()==View.VISIBLE){
            rltv_stickertype.startAnimation(slide_down);
            rltv_stickertype.setVisibility(View.GONE);
        }
        if (rltv_stickerlist_emogi.getVisibility()==View.VISIBLE){
            rltv_stickerlist_emogi.startAnimation(slide_down);
            rltv_stickerlist_emogi.setVisibility(View.GONE);
        }
        if (rltv_stickerlist_bday.getVisibility()==View.VISIBLE){
            rltv_stickerlist_bday.startAnimation(slide_down);
            rltv_stickerlist_bday.setVisibility(View.GONE);
        }
        if (rltv_stickerlist_text.getVisibility()==View.VISIBLE){
            rltv_stickerlist_text.startAnimation(slide_down);
            rltv_stickerlist_text.setVisibility(View.GONE);
        }

        if (rltv_effectslist.getVisibility()==View.GONE){
            rltv_effectslist.startAnimation(slide_up);
            rltv_effectslist.setVisibility(View.VISIBLE);
            rltv_effects.setBackgroundColor(getResources().getColor(R.color.colorAccentLight));
        }else {
            rltv_effectslist.startAnimation(slide_down);
            rltv_effectslist.setVisibility(View.GONE);
            rltv_effects.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }
    }



    /**
     * Clears edit mode on the current bitmap sticker and locks stickerview before drawing the
     * container into a bitmap, then saves it as the current time in milliseconds plus ".jpg".
     * IsBack is set false so BackScreen returns the saved path.
     */
    public void PhotoSaveDilog() {
         if (stickerView_rb_main != null) {
            stickerView_rb_main.setInEdit(false);
        }
        if (stickerview!=null){
            stickerview.setLocked(true);
        }

        // If loadBitmapFromView fails it returns null; saveImg then leaves an empty file, and
        // BackScreen reports RESULT_CANCELED because the file's length is 0.
        saveImg(loadBitmapFromView(rltv_background_nd_sticker),""+Calendar.getInstance().getTimeInMillis()+".jpg");
        IsBack = false;
        // With REMOVE_ADS set no ad is shown and the result is returned at once; otherwise the
        // exit waits for a loaded ad to close.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)){
            ShowInterstitialAd();
        }else {
            BackScreen();
        }
    }

    /**
     * Save folder chosen in StaticData; saveImg writes every edited image here.
     */
    File destination;
    /**
     * Writes bm as a JPEG at quality 100 to destination/filename and asks the media scanner to
     * index it. A false return from compress becomes an IOException so the partial file is
     * deleted; a folder or file that cannot be opened is only logged.
     */
    public void saveImg(final Bitmap bm, String filename) {
        // The folder is created here as well, which covers the app-private fallback that
        // StaticData does not create.
        if (!destination.exists())
            destination.mkdirs();
        try {
            // savedPath is set before writing, so it names the file even when the write fails.
            // RefreshGallery then uses that path; BackScreen returns it only if the file has data.
            savedPath = destination.toString()+"/"+filename;
            // Opening the stream creates or truncates the file, so an empty file exists even when
            // nothing is then written.
            OutputStream outStream = new FileOutputStream(savedPath);

            BufferedOutputStream bos = new BufferedOutputStream(outStream);
            try {
                if (bm != null) {
                    if (!bm.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
                        throw new IOException("JPEG not written");
                    }

                    bos.flush();
                }
            } finally {
                // The finally block closes the stream on success and on failure; closing a
                // BufferedOutputStream also flushes any bytes still buffered.
                bos.close();
            }
        } catch (
                FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
        } catch (
                IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            // A partly written file is no image, so it is removed.
            new File(savedPath).delete();
        }
        // The scan is requested even after a failed save.
        RefreshGallery(savedPath);
    }

    public void RefreshGallery(String image_path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(image_path);
            Uri contentUri = Uri.fromFile(file);
            intent.setData(contentUri);
            sendBroadcast(intent);

        } else {
            File file = new File(image_path);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
        }

    }

    /**
     * Draws a view into a new ARGB_8888 bitmap of its size; a 1080 by 1080 container takes 1080 ×
     * 1080 × 4 = 4,665,600 bytes. Any exception is logged and null is returned.
     */
    public static Bitmap loadBitmapFromView(View v) {
        try {
            // A view that has no measured height yet is measured and laid out at the origin before
            // it is drawn.
            if (v.getMeasuredHeight() <= 0) {
                v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                v.draw(c);
                return b;
            }

            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            // Laying out again at the current bounds keeps the view where it is while it is drawn.
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            v.draw(c);
            return b;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only after an exception, so callers must accept null.
        return null;
    }


    @Override
    public void onResume() {
        try {
            super.onResume();
            // AdMobConsent runs on every resume, so each return to this screen can start a new ad
            // load.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdMobConsent();
                }
            });
        } catch (Exception e) {
           e.toString();
        }
    }

    //Admob Advertise....
    private void AdMobConsent() {
        // Nothing happens when REMOVE_ADS is set or eu_consent_Class.isOnline is false. An
        // EEA_USER with ADS_CONSENT_SET loads only when GOOGLE_PLAY_STORE_USERS_ONLY is true, and
        // without ADS_CONSENT_SET starts eu_consent_Class.DoConsentProcess instead; any other user
        // loads only when GOOGLE_PLAY_STORE_USERS_ONLY is true.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)){
            if (eu_consent_Class.isOnline(this)){
                if (FastSave.getInstance().getBoolean("EEA_USER", false)){
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)){
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)){
                            LoadAd();
                        }
                    }else {
                        eu_consent_Class.DoConsentProcess(this,this);
                    }
                }else {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)){
                        LoadAd();
                    }
                }
            }
        }

    }

    /**
     * Builds an ad request and starts loading an interstitial for
     * eu_consent_Helper.admob_interstial_ad_id; closing the shown ad finishes the screen through
     * BackScreen.
     */
    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The "npa" extra set to "1" asks the AdMob adapter for non-personalized ads; it is
            // attached only when SHOW_NON_PERSONALIZE_ADS is set.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)){
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }else {
                interstitial_adRequest = new AdRequest.Builder()
                        .build();
            }
            // A new InterstitialAd replaces the previous one on each load.
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            // Only onAdClosed acts; a failed load is handled later when ShowInterstitialAd finds
            // the ad not loaded and exits at once.
            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }
                @Override
                public void onAdFailedToLoad(int i) {
                }
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses BackScreen's exit: true after a back press, false after a save.
     */
    boolean IsBack= false;
    @Override
    public void onBackPressed() {
            // super.onBackPressed is not called; leaving goes through BackScreen, either directly
            // or after the ad closes.
            IsBack = true;
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)){
                ShowInterstitialAd();
            }else {
                BackScreen();
            }

    }
    /**
     * Shows the interstitial when one has loaded, leaving the exit to its close callback; with no
     * ad object or an ad still loading it exits at once through BackScreen.
     */
    private void ShowInterstitialAd() {
        if (admob_interstitial!=null){
            if (admob_interstitial.isLoaded()){
                admob_interstitial.show();
            }else {
                BackScreen();
            }
        }else {
            BackScreen();
        }

    }

    /**
     * When IsBack is true, this is a plain finish with no result set, so the caller sees
     * RESULT_CANCELED, and there is no exit animation. Otherwise it returns the saved file path
     * under "editPath", with RESULT_OK when the file holds data and RESULT_CANCELED when the save
     * failed.
     */
    private void BackScreen() {
        if (IsBack) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("editPath",savedPath);
            // File.length is 0 for a missing file as well as an empty one, so both cases give
            // RESULT_CANCELED.
            setResult(new File(savedPath).length() > 0 ? RESULT_OK : RESULT_CANCELED, returnIntent);
            finish();
        }
    }

}
