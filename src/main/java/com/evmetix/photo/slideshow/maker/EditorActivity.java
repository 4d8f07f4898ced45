/*
 * Shows the images picked on the selection screen in a grid, lets the user edit or delete each
 * one, and then moves on to the conversion screen. It also shows or hides a banner ad on every
 * resume. The list is shared by reference: final_arrary, SelectImageActivity.selectedPath and the
 * adapter's data are one object, so a deletion or an edited path is seen through all three. An
 * edit tap stores the position in pos and starts the edit screen with request code 99.
 * onActivityResult then uses pos to write the returned path back.
 */
package com.evmetix.photo.slideshow.maker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.irozon.alertview.AlertActionStyle;
import com.irozon.alertview.AlertStyle;
import com.irozon.alertview.AlertView;
import com.irozon.alertview.objects.AlertAction;
import com.evmetix.photo.slideshow.maker.utils.SelectedData;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;

public class EditorActivity extends AppCompatActivity {
    /**
     * Static and package-visible, so other classes in this package can read the list; onCreate
     * points it at the selection screen's list each time this screen is created.
     */
    static ArrayList<SelectedData> final_arrary;
    GridView gridGallery;
    private GalleryAdapterwithoutedit adapter;
    ImageLoader imageLoader;

    int screenWidth;
    int screenHeight;

    ImageView img_back, img_done;

    /**
     * Set by the edit click handler just before the edit screen starts, and read back in
     * onActivityResult to know which item to update.
     */
    int pos;

    /**
     * Assigned the current instance in onCreate so code outside this class can reach this screen.
     */
    public static Activity editorActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If any step throws, the exception is printed and the steps after it are skipped, so the
        // screen can be left partly set up.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_editor);
            editorActivity = this;
            final_arrary = SelectImageActivity.selectedPath;
            // Must run before the adapter is attached, because getView calls
            // imageLoader.displayImage for every cell.
            initImageLoader();

            screenWidth = getResources().getDisplayMetrics().widthPixels;
            screenHeight = getResources().getDisplayMetrics().heightPixels;

            gridGallery = findViewById(R.id.main_dragableGridview1);

            adapter = new GalleryAdapterwithoutedit(EditorActivity.this, getApplicationContext(), final_arrary);
            gridGallery.setAdapter(adapter);
            gridGallery.bringToFront();

            img_back = findViewById(R.id.img_back);
            img_done = findViewById(R.id.img_done);

            // One listener serves both buttons and branches on the view id; the press scales the
            // button down over 50 ms and releases it over 125 ms.
            PushDownAnim.setPushDownAnimTo(img_back, img_done)
                    .setScale(1, 10)
                    .setDurationPush(50)
                    .setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.img_back) {
                                onBackPressed();
                            }
                            if (v.getId() == R.id.img_done) {
                                // No extras are passed and this screen is not finished, so the
                                // user can return to it from the conversion screen.
                                Intent i = new Intent(getApplicationContext(), ConvertActivity.class);
                                startActivity(i);
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the image loader to show a stub gallery icon while loading or for an empty URI,
     * to cache in memory and on disk, to downsample by powers of two, and to decode ARGB_8888
     * bitmaps after a 100 ms delay, backed by a weak-reference memory cache.
     */
    private void initImageLoader() {
        try {
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .showStubImage(android.R.drawable.ic_menu_gallery)
                    .showImageForEmptyUri(android.R.drawable.ic_menu_gallery).cacheInMemory()
                    .cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100)
                    .displayer(new SimpleBitmapDisplayer()).build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    this).defaultDisplayImageOptions(defaultOptions)
                    .memoryCache(new WeakMemoryCache()).build();
            // The loader is a process-wide singleton, so this configuration applies wherever else
            // it is used.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @SuppressLint("NewApi")
    class GalleryAdapterwithoutedit extends BaseAdapter {

        private ArrayList<SelectedData> data = new ArrayList<SelectedData>();
        private LayoutInflater infalter;
        ViewHolder localViewHolder;

        public GalleryAdapterwithoutedit(Activity activity, Context c,
                                         ArrayList<SelectedData> arrayList) {
            infalter = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Keeps the caller's list itself rather than a copy, so count and items always reflect
            // the shared list.
            data = arrayList;

        }

        /**
         * Empties the shared list itself, not just this adapter's view of it.
         */
        public void clear() {
            data.clear();
            notifyDataSetChanged();
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                localViewHolder = new ViewHolder();
                // A null convertView means a new cell, so the views are inflated and their holder
                // is stored as the tag; a recycled cell reuses the stored holder.
                if (convertView == null) {
                    convertView = infalter.inflate(
                            R.layout.slideshow_gallery_item_without, null);

                    localViewHolder.imgQueue = convertView
                            .findViewById(R.id.imgQueue1);
                    localViewHolder.edit = convertView
                            .findViewById(R.id.img_edit);
                    localViewHolder.delete = convertView
                            .findViewById(R.id.img_delete);

                    convertView.setTag(localViewHolder);
                } else {
                    localViewHolder = (ViewHolder) convertView.getTag();
                }

                ViewGroup.LayoutParams params = localViewHolder.imgQueue
                        .getLayoutParams();
                // Integer division on the screen width, e.g. 1080 px gives a width of 540 - 60 =
                // 480 and a height of 540 - 90 = 450.
                params.width = screenWidth / 2 - screenWidth / 18;
                params.height = screenWidth / 2 - screenWidth / 12;

                String uri = "file://" + data.get(position).getImagePath();
                if (uri != null) {
                    imageLoader.displayImage(uri, localViewHolder.imgQueue);
                }

                localViewHolder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured when the cell is bound, so the handler edits
                        // whichever item the cell showed at that time.
                        pos = position;
                        String path = final_arrary.get(position).getImagePath();

                        Intent intent = new Intent(EditorActivity.this, FunctionsActivity.class);
                        intent.putExtra("imgPath", path);
                        // Request code 99 is what onActivityResult checks to recognise the edit
                        // screen's result.
                        startActivityForResult(intent, 99);
                    }
                });

                localViewHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        AlertView alert = new AlertView("Delete", "Do you want to delete this image?", AlertStyle.DIALOG);
                        alert.addAction(new AlertAction("Yes", AlertActionStyle.DEFAULT, action -> {
                            // Removes from the shared list; notifyDataSetChanged rebinds the cells
                            // so each one captures its shifted position for later taps.
                            final_arrary.remove(position);
                            GalleryAdapterwithoutedit.this.notifyDataSetChanged();
                        }));

                        alert.addAction(new AlertAction("No", AlertActionStyle.NEGATIVE, action -> {
                            // Closed
                        }));

                        alert.show(EditorActivity.this);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }


            return convertView;
        }

        public class ViewHolder {
            ImageView imgQueue, edit, delete;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the edit screen changes the list; a cancel leaves the item
        // as it was.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            SelectedData selectedData = final_arrary.get(pos);
            // Replaces the path on the existing item with the "editPath" extra; the following set
            // stores that same object back at pos.
            selectedData.setImagePath(data.getStringExtra("editPath"));
            final_arrary.set(pos, selectedData);
            adapter.notifyDataSetChanged();
        }
    }

    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;

    @Override
    public void onResume() {

        try {
            super.onResume();

            // onResume already runs on the UI thread, so the runnable executes at once.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AdMobConsent();
                }
            });
        } catch (Exception ex) {
            ex.toString();
        }

    }

    /**
     * A banner loads only if ads are not removed, the device is online and
     * GOOGLE_PLAY_STORE_USERS_ONLY is true; an EEA user must also have ADS_CONSENT_SET, or else
     * the consent process runs instead. Every other case hides the ad layout.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (eu_consent_Class.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        eu_consent_Class.DoConsentProcess(this, this);
                    }

                } else if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                    LoadAd();
                } else {
                    Hide_Ad_Layout();
                }
            } else {
                Hide_Ad_Layout();
            }
        } else {
            Hide_Ad_Layout();
        }
    }

    /**
     * Looks the layout up on each call, so it works even before LoadAd has assigned the field.
     */
    private void Hide_Ad_Layout() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // "npa" set to "1" asks AdMob for non-personalised ads; the bundle is attached only
            // when SHOW_NON_PERSONALIZE_ADS is true.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder()
                        .build();
            }

            AdView admob_banner_view = new AdView(this);
            // SMART_BANNER fits the banner to the screen width, which matches the full-width
            // layout params below.
            admob_banner_view.setAdSize(AdSize.SMART_BANNER);
            admob_banner_view.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
            admob_banner_view.loadAd(banner_adRequest);

            final RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

            rel_ad_layout = findViewById(R.id.ad_layout);
            // Each resume loads a banner; it replaces the one an earlier resume added.
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(admob_banner_view, layoutParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
