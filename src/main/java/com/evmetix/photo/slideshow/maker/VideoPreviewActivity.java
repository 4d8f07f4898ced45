/*
 * Plays the video file whose path comes in the "videoname" extra, with home, share and delete
 * actions and a banner ad. onCreate attaches a MediaController to the VideoView and starts
 * playback once the video is prepared. If a playback error occurs, the path goes to another app
 * through ACTION_VIEW and this screen closes. A Handler runs playButtonPoll every second to toggle
 * the play overlay until onDestroy removes it. onResume runs the same consent decision as the grid
 * screen but loads only a banner.
 */
package com.evmetix.photo.slideshow.maker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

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
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.io.File;

public class VideoPreviewActivity extends AppCompatActivity {
    String videofilepath;
    VideoView videoview;
    ImageView play;
    LinearLayout img_home, img_share, img_delete;
    Handler handler;
    Uri video;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_video_preview);
            play = findViewById(R.id.back_play);
            videoview = findViewById(R.id.videoView1);

            // If the intent has no extras, this throws into the outer catch, and none of the
            // listeners or buttons below get wired.
            videofilepath = getIntent().getExtras().getString("videoname");

            handler = new Handler();
            // The first check runs one second after creation; from then on the runnable
            // reschedules itself.
            handler.postDelayed(playButtonPoll, 1000);

            try {
                MediaController mediacontroller = new MediaController(this);

                mediacontroller.setAnchorView(videoview);
                // The plain file path is parsed as a Uri; the same string is reused for the
                // external player, sharing and deletion.
                video = Uri.parse(videofilepath);

                videoview.setMediaController(mediacontroller);
                videoview.setVideoURI(video);
            } catch (Exception e) {
                e.printStackTrace();
            }

            videoview.requestFocus();
            // Playback starts automatically as soon as the VideoView has prepared the file.
            videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    videoview.start();
                }
            });

            // On playback error, hand the file over to an external player
            videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    Uri data = Uri.parse(videofilepath);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The MIME type is always video/mp4, whatever the file's extension.
                    intent.setDataAndType(data, "video/mp4");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The screen closes whether or not another app accepted the intent.
                    finish();

                    // Returning true marks the error as handled, so the VideoView does not go on
                    // to its default error handling.
                    return true;
                }
            });

            play.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    videoview.start();
                }
            });

            img_home = findViewById(R.id.img_home);
            img_share = findViewById(R.id.img_share);
            img_delete = findViewById(R.id.img_delete);

            PushDownAnim.setPushDownAnimTo(img_home, img_share, img_delete)
                    .setScale(1, 10)
                    .setDurationPush(50)
                    .setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // One shared listener serves all three buttons and dispatches on the
                            // clicked view's id.
                            if (view.getId() == R.id.img_home) {
                                // Home uses the default back handling, since this activity does
                                // not override onBackPressed.
                                onBackPressed();
                            } else if (view.getId() == R.id.img_share) {
                                shareVideo(videofilepath);
                            } else if (view.getId() == R.id.img_delete) {
                                AlertView alert = new AlertView("Delete", "Do you want to delete this video?", AlertStyle.DIALOG);
                                alert.addAction(new AlertAction("Yes", AlertActionStyle.DEFAULT, action -> {
                                    try {
                                        File rmfile = new File(videofilepath);
                                        // The result of delete is ignored and the screen closes
                                        // either way; the grid's onResume then lists the folder
                                        // again.
                                        rmfile.delete();
                                        finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }));
                                // Choosing No runs no code.
                                alert.addAction(new AlertAction("No", AlertActionStyle.NEGATIVE, action -> {

                                }));

                                alert.show(VideoPreviewActivity.this);
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareVideo(String uristr) {
        File videoFile = new File(uristr);
        // Nothing happens when the file does not exist.
        if (videoFile.exists()) {
            // Scan first so the file gets a content Uri that can be shared
            MediaScannerConnection.scanFile(this, new String[]{uristr}, null,
                    (path, uri) -> {
                        // The chooser is built from the Uri that the scan returns.
                        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        startActivity(Intent.createChooser(shareIntent, "Enjoy the Video"));
                    });
        }
    }

    // Shows the play button every second while the video is not playing
    Runnable playButtonPoll = new Runnable() {

        @Override
        public void run() {
            // Rescheduling comes before the check, so the poll keeps running until onDestroy
            // removes it.
            handler.postDelayed(this, 1000);
            if (videoview.isPlaying()) {
                play.setVisibility(View.GONE);
            } else {
                play.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without the "videoname" extra, onCreate stops before the poll starts.
        if (handler != null) {
            handler.removeCallbacks(playButtonPoll);
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // This already runs on the main thread, so runOnUiThread calls AdMobConsent
            // immediately.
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

    /**
     * Same decision as the grid screen: hide when REMOVE_ADS is set or the device is offline, ask
     * for consent for EEA users without it, and otherwise load only when
     * GOOGLE_PLAY_STORE_USERS_ONLY is true.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (eu_consent_Class.isOnline(VideoPreviewActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        eu_consent_Class.DoConsentProcess(VideoPreviewActivity.this, VideoPreviewActivity.this);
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
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAd() {

        try {
            // "npa" = "1" requests non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            // Only a banner request is built here; this screen shows no interstitial.
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

            } else {
                banner_adRequest = new AdRequest.Builder().build();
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

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
