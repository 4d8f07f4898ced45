/*
 * Shows the files of one app folder as a grid of thumbnails and opens a preview screen for the
 * entry the user taps, with an interstitial ad first unless the "REMOVE_ADS" flag is set. onCreate
 * chooses the folder and keeps it in file. onResume then reloads fileList from that folder, binds
 * the grid adapter and runs the consent check, which either loads banner and interstitial ads or
 * hides the ad area. Grid taps and the back action both go through ShowInterstitialAd. BackScreen
 * reads IsBack to decide between finishing and starting VideoPreviewActivity; it runs either at
 * once or from the interstitial's close listener. The adapter reads the activity's file and
 * fileList directly, so updateVideoList has to run before the grid is bound.
 */
package com.evmetix.photo.slideshow.maker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.bumptech.glide.Glide;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.io.File;

public class VideoGriedActivity extends AppCompatActivity {

    /**
     * Path of the last tapped entry; it is set before the ad is shown so that BackScreen can still
     * read it after the ad closes.
     */
    static String videoFilePath;
    GridView gridView;
    ImageView img_back;
    TextView txt_empty;
    File file;
    boolean isPresent;
    String[] fileList;
    int screenWidth, screenHeight;
    TextView textView;
    InterstitialAd admob_interstitial;
    AdRequest banner_adRequest, interstitial_adRequest;
    RelativeLayout rel_ad_layout;
    /**
     * True when the pending navigation came from back and false when it came from a grid tap;
     * BackScreen reads it, possibly only after an interstitial is dismissed.
     */
    boolean IsBack = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.slideshow_grids);
            // The external folder is used only when the state is exactly MEDIA_MOUNTED; any other
            // state, including read-only, falls back to app-private storage.
            isPresent = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            if (isPresent) {
                // The folder is account_name/Folder_name under the external storage root; mkdirs
                // also creates the missing parent directory.
                file = new File(Environment.getExternalStorageDirectory(), getString(R.string.account_name) + "/" + getString(R.string.Folder_name));
                if (!file.exists()) {
                    file.mkdirs();
                }

            } else {
                // Fallback folder is Folder_name inside the private directory that getDir returns
                // for account_name; the mkdirs result is not checked.
                file = new File(getDir(getString(R.string.account_name), MODE_PRIVATE), getString(R.string.Folder_name));
                file.mkdirs();
            }

            img_back = findViewById(R.id.img_back);

            PushDownAnim.setPushDownAnimTo(img_back)
                    .setScale(1, 10)
                    .setDurationPush(50)
                    .setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.img_back) {
                                onBackPressed();
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume already runs on the main thread, so runOnUiThread executes AdMobConsent
        // immediately rather than posting it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AdMobConsent();
            }
        });

        // Must come before the adapter is built, because both the adapter and the click listener
        // index into fileList.
        updateVideoList();
        gridView = findViewById(R.id.gridView1);

        txt_empty = findViewById(R.id.txt_empty);

        // When fileList is null, neither visibility is changed, so the grid and the empty label
        // keep their layout defaults.
        if (fileList != null) {
            if (fileList.length > 0) {
                gridView.setAdapter(new ImageAdapter(this, fileList));
                gridView.setVisibility(View.VISIBLE);
                txt_empty.setVisibility(View.GONE);
            } else {
                gridView.setVisibility(View.GONE);
                txt_empty.setVisibility(View.VISIBLE);
            }
        }

        // Set on every resume; each call replaces the previous listener.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                try {

                    // For example, folder /storage/emulated/0/A/B and entry x.mp4 give
                    // /storage/emulated/0/A/B/x.mp4.
                    videoFilePath = file + "/" + fileList[position];
                    // Cleared so that BackScreen opens the preview instead of finishing, even if
                    // an earlier back press had set it.
                    IsBack = false;
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        ShowInterstitialAd();
                    } else {
                        BackScreen();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * If REMOVE_ADS is set or the device is offline, the ad area is hidden. An EEA user without
     * stored consent goes to the consent process. Otherwise ads load only when
     * GOOGLE_PLAY_STORE_USERS_ONLY is true, and the area is hidden if not.
     */
    private void AdMobConsent() {

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (eu_consent_Class.isOnline(VideoGriedActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        eu_consent_Class.DoConsentProcess(VideoGriedActivity.this, VideoGriedActivity.this);
                    }
                } else {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        LoadAd();
                    } else {
                        Hide_Ad_Layout();
                    }
                }

            } else {
                Hide_Ad_Layout();
            }
        } else {
            Hide_Ad_Layout();
        }
    }

    private void Hide_Ad_Layout() {
        // The layout is looked up here because this path can run without LoadAd ever having
        // assigned rel_ad_layout.
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAd() {

        try {
            // "npa" = "1" requests non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            // When SHOW_NON_PERSONALIZE_ADS is set, both the banner and the interstitial request
            // carry the npa extras.
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            // Each resume loads a banner; it replaces the one an earlier resume added.
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(adView, adParams);

            // A new interstitial is created on each call and replaces the previous reference, so
            // ShowInterstitialAd always checks the newest one.
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            // The listener is attached after loadAd starts.
            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // After the user dismisses the ad, this continues the navigation that IsBack
                    // and videoFilePath describe.
                    BackScreen();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the system back action; IsBack is set before the ad so that closing the ad finishes
     * the screen.
     */
    public void onBackPressed() {
        IsBack = true;
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    /**
     * Navigation goes ahead immediately when no interstitial exists, because LoadAd never ran, or
     * when none has finished loading, so the user never waits on an ad.
     */
    private void ShowInterstitialAd() {
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }

    }

    private void BackScreen() {
        if (IsBack) {
            finish();
            // Passing zero for both animations removes the exit transition.
            overridePendingTransition(0, 0);
        } else {
            Intent pre = new Intent(VideoGriedActivity.this, VideoPreviewActivity.class);
            // VideoPreviewActivity reads this path from the "videoname" extra in its onCreate.
            pre.putExtra("videoname", videoFilePath);
            startActivity(pre);
        }
    }

    public void updateVideoList() {
        try {

            // If file is not a directory, fileList keeps its previous value, which is null on the
            // first resume.
            if (file.isDirectory()) {
                fileList = file.list();
            }
            if (fileList == null) {
                // The toast shows only when no listing exists; an empty folder gives a zero-length
                // array and no toast.
                Toast.makeText(this, "There is no file", Toast.LENGTH_SHORT).show();
            } else {
                for (int i = 0; i < fileList.length; i++) {
                    Log.e("Video:" + i + " File name", fileList[i]);
                }
            }

        } catch (Exception e) {
            // Any exception is swallowed here, so fileList keeps whatever value it had before the
            // call.
            e.toString();
        }
    }

    /**
     * Binds one cell per entry name. The count comes from the array passed in, while the label and
     * path are read from the activity's fileList, which is the same array when onResume builds the
     * adapter.
     */
    public class ImageAdapter extends BaseAdapter {
        private final String[] VideoValues;
        private Context context;

        public ImageAdapter(Context context, String[] fileList) {
            this.context = context;
            VideoValues = fileList;
            // Screen size is stored in activity fields and used by getView to size each thumbnail.
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridViewAndroid;
            // A recycled cell is reused, so its label, image and size are overwritten below for
            // the new position.
            if (convertView == null) {
                gridViewAndroid = layoutInflater.inflate(R.layout.slideshow_gridlayout,
                        null);
            } else {
                gridViewAndroid = convertView;
            }

            textView = gridViewAndroid
                    .findViewById(R.id.grid_item_label);
            textView.setText(fileList[position]);
            ImageView imageView = gridViewAndroid
                    .findViewById(R.id.grid_item_image);
            String path = file + "/" + fileList[position];
            // Glide loads the file by Uri, decodes it at 260x260, and first shows a thumbnail at a
            // tenth of that size.
            Glide.with(VideoGriedActivity.this).load(Uri.fromFile(new File(path))).override(260, 260).thumbnail(0.1f).into(imageView);
            ViewGroup.LayoutParams param = imageView.getLayoutParams();
            // Integer math gives each side a third of the screen width minus an eighteenth: at
            // 1080 px that is 360 - 60 = 300 px. The values go into the view's existing params
            // object.
            param.width = screenWidth / 3 - (screenWidth / 18);
            param.height = screenWidth / 3 - (screenWidth / 18);

            return gridViewAndroid;
        }

        public int getCount() {
            return VideoValues.length;
        }

        /**
         * The click listener works from position, so getItem and getItemId are never needed to
         * find the file.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

    }

}
