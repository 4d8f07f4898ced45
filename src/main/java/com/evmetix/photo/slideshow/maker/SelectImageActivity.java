/*
 * Lets the user pick photos for a slideshow from the device's MediaStore images. A background task
 * groups the images into albums by bucket id and fills a grid with them. Tapping an album swaps
 * the same grid over to that album's images. Tapping an image adds a thumbnail to a bottom strip
 * and a SelectedData entry to the static selectedPath, and each thumbnail's close button removes
 * both through a shared integer id. Back first returns from images to albums; otherwise back and
 * done both pass through an optional interstitial ad before BackScreen, where IsBack decides
 * between finishing and opening EditorActivity.
 */
package com.evmetix.photo.slideshow.maker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evmetix.photo.slideshow.maker.utils.SelectedData;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The public static fields belong to the class rather than to this instance, so they outlive it
 * and are reassigned by each new instance or album tap.
 */
public class SelectImageActivity extends AppCompatActivity {
    String selectedAlbumName;
    GridView grid_gallery;
    com.nostra13.universalimageloader.core.ImageLoader imgLoader;
    ProgressDialog pDialog;
    TextView txt_title;
    private View cell;
    ImageView img_done, img_back;
    /**
     * Both are read once in onCreate, and only screenWidth is used, to size grid cells in both
     * adapters.
     */
    int screenWidth, screenHeight;
    private ImageAdapterAll imageAdapterAll;
    private GalleryAdapter galleryAdapter;
    private ArrayList<Slideshow_Album> mAlbumsList;
    /**
     * Holds the file paths of the album currently open, replaced on every album tap;
     * addToBottomView indexes into it, so a position always refers to the album on screen.
     */
    public static ArrayList<String> imageUrls;
    /**
     * True while the grid shows one album's images; onBackPressed uses it to go back to the album
     * list instead of leaving.
     */
    boolean isAlbumadapter;
    LinearLayout horizontal_image;
    HorizontalScrollView horizontalscrollview;
    /**
     * Holds the selection in tap order; nothing checks for repeats, so tapping the same image
     * twice adds two entries and two thumbnails.
     */
    public static ArrayList<SelectedData> selectedPath;
    /**
     * Decides what BackScreen does; it is set before any ad is shown because BackScreen may run
     * later, from the ad's onAdClosed.
     */
    boolean IsBack = false;
    public static Activity selectImageActivity;
    public static int pos = 0;
    /**
     * Counter that gives every thumbnail and its SelectedData entry the same id; it only increases
     * within an instance.
     */
    int cellId = 0;
    /**
     * Any exception thrown during setup is caught and discarded, so a failed step leaves the
     * screen partly initialized rather than crashing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_select_image);
            // Static handle to the running instance, overwritten by each newly created one.
            selectImageActivity = SelectImageActivity.this;

            txt_title = findViewById(R.id.txt_title);
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            screenHeight = getResources().getDisplayMetrics().heightPixels;
            grid_gallery = findViewById(R.id.grid_gallery);
            horizontalscrollview = findViewById(R.id.horizontalview);
            horizontal_image = findViewById(R.id.horizontal_image);
            // A new list per onCreate, so selections from an earlier instance are dropped.
            selectedPath = new ArrayList<>();
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please Wait....Loading Your Albums.....");
            pDialog.setCancelable(false);
            // The grid is filled only in onPostExecute, which runs on the main thread after
            // onCreate returns, so imgLoader is already initialized by then even though
            // initImageLoader comes after this call.
            new LoadOperation().execute("");

            initImageLoader();

            img_back = findViewById(R.id.img_back);
            img_done = findViewById(R.id.img_done);
            // One listener serves both buttons and tells them apart by view id; the PushDownAnim
            // settings only shape the press animation.
            PushDownAnim.setPushDownAnimTo(img_back,img_done)
                    .setScale(1, 10f)
                    .setDurationPush(50L)
                    .setDurationRelease(125L)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.img_back) {
                                onBackPressed();
                            }
                            if (v.getId() == R.id.img_done) {
                                // Done is the forward path: with IsBack false, BackScreen opens
                                // the editor, either at once or after the interstitial closes.
                                IsBack = false;
                                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                                    ShowInterstitialAd();
                                }else {
                                    BackScreen();
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            e.toString();
        }
    }
    /**
     * Configures the shared Universal Image Loader instance: a gallery icon as stub and for empty
     * URIs, memory and disk caching, power-of-two downsampling, ARGB_8888 bitmaps, a 100 ms delay
     * before loading and a weak-reference memory cache.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(android.R.drawable.ic_menu_gallery)
                .showImageForEmptyUri(android.R.drawable.ic_menu_gallery)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100)
                .displayer(new SimpleBitmapDisplayer()).build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache());
        ImageLoaderConfiguration config = builder.build();
        imgLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        imgLoader.init(config);
    }
    /**
     * Runs fillAlbums off the main thread behind the non-cancelable progress dialog; the String
     * argument and result carry nothing.
     */
    private class LoadOperation extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // fillAlbums assigns mAlbumsList on the worker thread; AsyncTask runs
                // onPostExecute after doInBackground completes, so the list is ready when the
                // adapter is built.
                fillAlbums();
            }catch (Exception e){
                e.toString();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            // The album adapter is kept in a field so onBackPressed can put it back without
            // querying MediaStore again.
            galleryAdapter = new GalleryAdapter(mAlbumsList);
            grid_gallery.setAdapter(galleryAdapter);
        }
    }
    /**
     * Shows one cell per album with its cover image and name; a cell click loads that album's
     * images into the same grid.
     */
    public class GalleryAdapter extends BaseAdapter {
        ArrayList<Slideshow_Album> mList;
        Context mContext = getApplicationContext();
        /**
         * A single holder field shared by all calls and reassigned on each getView, not one per
         * row.
         */
        ViewHolder holder = null;

        public GalleryAdapter(ArrayList<Slideshow_Album> screenlist) {
            this.mList = screenlist;
        }

        @Override
        public int getCount() {

            return mList.size();
        }

        @Override
        public Slideshow_Album getItem(int index) {
            return mList.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {

            ImageView localImageView;
            TextView localTextView;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup viewgroup) {
            try {
                // Recycled rows reuse the holder stored in their tag, so views are inflated only
                // for new rows.
                if (convertView == null) {
                    final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(SelectImageActivity.LAYOUT_INFLATER_SERVICE);
                    convertView = layoutInflater.inflate(R.layout.slideshow_custom_layout, null);
                    holder = new ViewHolder();
                    holder.localImageView = convertView.findViewById(R.id.iv_icon);
                    holder.localTextView = convertView.findViewById(R.id.tv_title);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                ViewGroup.LayoutParams params = holder.localImageView.getLayoutParams();
                // Example with screenWidth 1080: width is 360 - 60 = 300 and height is 360 - 90 =
                // 270 pixels.
                params.width = (screenWidth / 3) - (screenWidth / 18);
                params.height = (screenWidth / 3) - (screenWidth / 12);

                String url = mList.get(position).imageUrl;
                holder.localTextView.setText(mList.get(position).albumName);


                String path = "file://" + url;

                imgLoader.displayImage(path, holder.localImageView);

                // The listener is set again on every getView, so a recycled row's click uses its
                // current position.
                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The album is looked up in mAlbumsList, the same list this adapter was
                        // built from, so positions match.
                        String albumid = mAlbumsList.get(position).albumId;
                        selectedAlbumName = mAlbumsList.get(position).albumName;
                        txt_title.setText(selectedAlbumName);

                        isAlbumadapter = true;
                        try {
                            final String[] columns = {MediaColumns.DATA, BaseColumns._ID,
                                    MediaColumns.HEIGHT,
                                    MediaColumns.WIDTH
                            };
                            final String orderBy = ImageColumns.DATE_TAKEN;
                            // Fetches only images whose bucket id equals the tapped album's,
                            // newest DATE_TAKEN first; managedQuery lets the activity manage the
                            // cursor.
                            Cursor imagecursor = managedQuery(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                                    MediaStore.Images.Media.BUCKET_ID + "=?",
                                    new String[]{albumid}, orderBy + " DESC");

                            int count = imagecursor.getCount();
                            // Replaces the previous album's list; selectedPath stores full paths,
                            // so earlier selections stay valid after switching albums.
                            imageUrls = new ArrayList<>(count);
                            for (int i = 0; i < count; i++) {
                                imagecursor.moveToPosition(i);
                                int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                imageUrls.add(imagecursor.getString(dataColumnIndex));
                            }

                            // The grid keeps its place in the layout and only its adapter changes;
                            // back restores the album adapter.
                            imageAdapterAll = new ImageAdapterAll(getApplicationContext(), R.layout.slideshow_row_multiphoto_item, imageUrls);
                            grid_gallery.setAdapter(imageAdapterAll);
                        }catch (Exception e1){
                            // A query failure is shown to the user as a toast with the exception
                            // text.
                            Toast.makeText(getApplicationContext(), e1.toString(), Toast.LENGTH_LONG).show();
                        }


                    }
                });
                return convertView;
            } catch (Exception e) {
                e.toString();
                return null;
            }
        }
    }

    /**
     * pos indexes the current imageUrls, so it must come from the image adapter showing that same
     * list.
     */
    public void addToBottomView(final int pos) {

        cell = getLayoutInflater().inflate(R.layout.slideshow_horizontal_imageview, null);

        ImageView imageview = cell.findViewById(R.id.image);
        String path = "file://" + imageUrls.get(pos);
        imgLoader.displayImage(path, imageview);
        // The tag matches the id of the SelectedData entry added below
        cell.setTag(cellId);

        ImageView imageclose = cell.findViewById(R.id.close);
        imageclose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The code takes the close button's grandparent as the thumbnail cell, the
                    // view that carries the id tag and sits in horizontal_image.
                    View view = (View) v.getParent().getParent();
                    horizontal_image.removeView(view);
                    int childcount = horizontal_image.getChildCount();
                    // Hides the bottom bar once the last thumbnail is gone; the next image tap
                    // shows it again.
                    if (childcount == 0) {
                        findViewById(R.id.lay_bottom).setVisibility(View.GONE);
                    }

                    int index = (int) view.getTag();

                    // Removes only the first entry with a matching id, and since each id is given
                    // once there is at most one.
                    for (int i = 0; i < selectedPath.size(); i++) {
                        if (selectedPath.get(i).getId() == index) {
                            selectedPath.remove(i);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The id is the same value given to the tag above; ids never repeat, so a removal
        // cannot drop another thumbnail's entry.
        selectedPath.add(new SelectedData(cellId++, imageUrls.get(pos)));
        horizontal_image.addView(cell);
        // Posting defers the scroll until the new cell has been laid out, so scrolling fully right
        // brings it into view.
        horizontalscrollview.post(new Runnable() {
            @Override
            public void run() {
                horizontalscrollview.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });


    }
    @Override
    protected void onPause() {

        Log.d("second","call second");
        super.onPause();
    }
    /**
     * AdMobConsent runs on every resume, so a fresh interstitial may be requested each time the
     * activity returns to the foreground.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdMobConsent();
                }
            });

        }catch (Exception e){
            e.toString();
        }
    }
    /**
     * Does nothing when REMOVE_ADS is set or the device is offline. An EEA user whose consent is
     * already set, or any non-EEA user, gets an ad load only if GOOGLE_PLAY_STORE_USERS_ONLY is
     * true; an EEA user without consent goes through the consent process instead.
     */
    private void AdMobConsent(){
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS",false)){
            if(eu_consent_Class.isOnline(this)){
                if(FastSave.getInstance().getBoolean("EEA_USER",false)){
                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET",false)){
                        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false)){
                            LoadAd();
                        }
                    }else {
                        eu_consent_Class.DoConsentProcess(this,this);
                    }
                }else {
                    if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false)){
                        LoadAd();
                    }
                }
            }
        }
    }
    InterstitialAd admob_interstitial;
    AdRequest interstitial_adRequest;
    /**
     * With SHOW_NON_PERSONALIZE_ADS set, the request carries the npa extra set to 1 for
     * non-personalized ads. Of the listener callbacks only onAdClosed acts, and it is attached
     * after loadAd starts.
     */
    private void LoadAd(){
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false)){
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the ad continues the navigation the caller chose through IsBack:
                    // finish on back, editor on done.
                    BackScreen();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Leaving the image view only swaps the album adapter back; only back from the album list sets
     * IsBack and leaves through the ad path.
     */
    @Override
    public void onBackPressed() {
        if (isAlbumadapter) {
            grid_gallery.setAdapter(galleryAdapter);
            txt_title.setText("Select Images");
            isAlbumadapter = false;
        } else {
            IsBack = true;
            if(!FastSave.getInstance().getBoolean("REMOVE_ADS",false)){
                ShowInterstitialAd();
            }else {
                BackScreen();
            }
        }
    }
    /**
     * Without a loaded ad the code calls BackScreen at once; with one, BackScreen waits for the ad
     * to close.
     */
    private void ShowInterstitialAd(){
        if(admob_interstitial != null){
            if(admob_interstitial.isLoaded()){
                admob_interstitial.show();
            }else {
                BackScreen();
            }
        }else {
            BackScreen();
        }
    }
    /**
     * With IsBack it finishes without a transition animation; otherwise it starts EditorActivity
     * and leaves this activity in the back stack.
     */
    private void BackScreen(){
        if(IsBack){
            finish();
            overridePendingTransition(0,0);
        }else {
            startActivity(new Intent(SelectImageActivity.this, EditorActivity.class));
        }
    }
    /**
     * Shows the open album's images in the grid; each click appends that image to the selection
     * strip.
     */
    public class ImageAdapterAll extends ArrayAdapter<String> {
        ViewHolder holder = null;
        Context mContext;
        LayoutInflater mInflater;
        /**
         * The cell size comes from screenWidth in getView, the same formula as the album cells.
         */
        int width = 0, height = 0;
        String path;
        List<String> mList;
        SparseBooleanArray mSparseBooleanArray;

        public ImageAdapterAll(Context context, int textViewResourceId,
                               List<String> objects) {
            super(context, textViewResourceId, objects);
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mList = objects;
            mSparseBooleanArray = new SparseBooleanArray();

        }

        @Override
        public int getCount() {

            return mList.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(SelectImageActivity.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.slideshow_row_multiphoto_item, null);
                // Rows are recycled through the holder in the view tag, as in GalleryAdapter.
                holder = new ViewHolder();
                holder.localImageView = convertView.findViewById(R.id.row_imageView1);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Same sizing as album cells: with screenWidth 1080, each image is 300 by 270 pixels.
            ViewGroup.LayoutParams params = holder.localImageView.getLayoutParams();
            params.width = (screenWidth / 3) - (screenWidth / 18);
            params.height = (screenWidth / 3) - (screenWidth / 12);

            path = "file://" + mList.get(position);

            if (path != null && !path.equalsIgnoreCase("")) {
                imgLoader.displayImage(path, holder.localImageView);
            }
            // Each tap makes the bottom bar visible and then adds a thumbnail, even for an image
            // already selected.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    findViewById(R.id.lay_bottom).setVisibility(View.VISIBLE);
                    addToBottomView(position);

                }
            });

            return convertView;
        }

        @Override
        public String getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            ImageView localImageView;
        }


    }

    // Collects one entry per album (bucket id), using the first image found as its cover
    public void fillAlbums() {

        // A new list each run, so reloading rebuilds the albums from scratch.
        mAlbumsList = new ArrayList<>();
        final String[] projection = {MediaColumns.DATA,
                BaseColumns._ID,
                ImageColumns.BUCKET_DISPLAY_NAME,
                ImageColumns.BUCKET_ID};

        // No selection arguments, so every image row under the external images URI is read.
        Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        Set<String> albumSet = new HashSet<>();

        // The query has no sort order, so which image becomes an album's cover follows the
        // provider's default order. albumSet.add returns false for a bucket id already seen,
        // which skips later rows of that album; folders that share a name stay apart.
        for (int i = 0; i < cursor.getCount(); i++) {
            Slideshow_Album slideShow_Album = new Slideshow_Album();

            cursor.moveToPosition(i);
            final int albumIndex = cursor.getColumnIndex(MediaColumns.DATA);
            final int albumNameIndex = cursor.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME);
            final int albumIdIndex = cursor.getColumnIndex(ImageColumns.BUCKET_ID);
            cursor.getColumnIndex(BaseColumns._ID);
            String album = cursor.getString(albumNameIndex);
            slideShow_Album.setAlbumName(album);

            String gridimg = cursor.getString(albumIndex);
            slideShow_Album.setImageUrl(gridimg);

            String tempid = cursor.getString(albumIdIndex);
            slideShow_Album.albumId = tempid;
            // Example: rows with bucket ids A, A, B give two albums, A with the first A row's
            // image as its cover and B with its own.
            if (albumSet.add(tempid))
                mAlbumsList.add(slideShow_Album);
        }
    }

}
