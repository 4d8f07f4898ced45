/*
 * Runs the app's home screen: two storage-gated buttons lead to naming a new video or to
 * VideoGriedActivity, one button opens settings, and a pulsing button offers a one-time purchase
 * that removes ads. A BillingProcessor created in onCreate reports ownership back through
 * updateViews, which saves the REMOVE_ADS flag in FastSave and hides every ad view. Each onResume
 * runs AdMobConsent, which reads the stored flags and then hides the ad area, starts the consent
 * process, or loads a native ad into native_ad_layout. onPause destroys and clears that ad, so the
 * next resume loads a fresh one. While ads are on, two daily alarms are scheduled once a Firebase
 * token arrives.
 */
package com.evmetix.photo.slideshow.maker;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.evmetix.photo.slideshow.maker.firebase.EveningReceiver;
import com.evmetix.photo.slideshow.maker.firebase.MorningReceiver;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;
import java.util.Calendar;

import rb.exit.nativelibrary.MyExitView;

public class HomeActivity extends AppCompatActivity {

    LinearLayout lay_start, lay_mywork;
    /**
     * Static, so it is shared by every instance and outlives this activity. It is set only in
     * VideoName when the typed name is non-empty, and holds the previous name until then (null
     * before the first).
     */
    public static String vidName;
    BillingProcessor billing_process;
    AdRequest native_ad_request;
    UnifiedNativeAd unified_native_ad;
    RelativeLayout rel_native_ad;
    /**
     * Becomes true once the billing library reports that it is initialized.
     */
    boolean readyToPurchase = false;
    ImageView img_info, img_adblock;
    String LOG_TAG = "iabv3";
    RelativeLayout rel_static_ad_layout;
    /**
     * Refers to the same object as this and is assigned in onCreate. It is passed alongside the
     * context to the consent and exit helpers.
     */
    Activity home_activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_home);
            // This check only warns; the BillingProcessor below is created either way.
            if (!BillingProcessor.isIabServiceAvailable(this)) {
                showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
            }
            billing_process = new BillingProcessor(this, eu_consent_Helper.Inapp_PublicKey, eu_consent_Helper.MERCHANT_ID, new BillingProcessor.IBillingHandler() {
                @Override
                public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
                    // Refreshes the ad views right after a purchase, so the ads disappear without
                    // reopening the screen.
                    updateViews();
                }

                @Override
                public void onBillingError(int errorCode, @Nullable Throwable error) {
                }

                @Override
                public void onBillingInitialized() {
                    // Running updateViews once billing is ready means a user who already owns the
                    // remove-ads item has ads hidden as soon as the screen opens.
                    readyToPurchase = true;
                    updateViews();
                }

                @Override
                public void onPurchaseHistoryRestored() {
                    // Logs each restored product and subscription id, then re-checks ownership
                    // through updateViews.
                    for (String sku : billing_process.listOwnedProducts())
                        Log.d(LOG_TAG, "Owned Managed Product: " + sku);
                    for (String sku : billing_process.listOwnedSubscriptions())
                        Log.d(LOG_TAG, "Owned Subscription: " + sku);
                    updateViews();
                }
            });
            home_activity = HomeActivity.this;
            MyExitView.init(this);

            // Users who bought ad removal skip the token fetch and alarm scheduling entirely; the
            // flag is written by updateViews.
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                            @Override
                            public void onSuccess(InstanceIdResult instanceIdResult) {
                                String newToken = instanceIdResult.getToken();
                                Log.e("newToken", "Token received");
                                FastSave.getInstance().saveString("fire_base_token", newToken);
                                // The alarms are scheduled only inside this success callback, so
                                // without a token this screen sets no daily alarm. Each launch
                                // re-registers both, and setting an alarm for an equal
                                // PendingIntent replaces the earlier one rather than adding
                                // another.
                                MorningTask();
                                EveningTask();
                            }
                        });
            }
            lay_start = findViewById(R.id.lay_start);
            lay_mywork = findViewById(R.id.lay_mywork);
            img_info = findViewById(R.id.img_info);
            img_adblock = findViewById(R.id.img_adblock);

            // Fades the remove-ads icon between 20% and full opacity over 800 ms per pass. REVERSE
            // with INFINITE repeat makes it pulse back and forth indefinitely, after a 50 ms start
            // offset.
            Animation customAnimation = new AlphaAnimation(0.2f, 1.0f);
            customAnimation.setDuration(800);
            customAnimation.setStartOffset(50);
            customAnimation.setRepeatMode(Animation.REVERSE);
            customAnimation.setRepeatCount(Animation.INFINITE);
            img_adblock.startAnimation(customAnimation);

            // One listener serves all four views and dispatches by view id. PushDownAnim adds the
            // press feedback, with 50 ms down and 125 ms release.
            PushDownAnim.setPushDownAnimTo(lay_start, lay_mywork, img_info, img_adblock)
                    .setScale(1, 10f)
                    .setDurationPush(50)
                    .setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.lay_start) {
                                // Storage read and write access must be granted before the naming
                                // dialog opens; on denial nothing happens.
                                TedPermission.with(HomeActivity.this)
                                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                        .setPermissionListener(new PermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                VideoName();

                                            }

                                            @Override
                                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                            }
                                        }).check();

                            } else if (v.getId() == R.id.lay_mywork) {
                                // The same permission gate applies before VideoGriedActivity is
                                // opened.
                                TedPermission.with(HomeActivity.this)
                                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                        .setPermissionListener(new PermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                Intent intent = new Intent(HomeActivity.this, VideoGriedActivity.class);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                            }
                                        }).check();

                            } else if (v.getId() == R.id.img_info) {
                                Intent intent = new Intent(HomeActivity.this, SettingsActivity.class);
                                startActivity(intent);
                            } else if (v.getId() == R.id.img_adblock) {
                                ConformPurchaseDialog();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a two-button confirmation in the transparent dialog style. Texts and font are set in
     * code, overriding whatever the layout holds, and only Buy starts the billing flow for
     * eu_consent_Helper.remove_ads_sku.
     */
    private void ConformPurchaseDialog() {
        final Dialog conform_dialog = new Dialog(HomeActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.eu_consent_dialog_rate);

        Button yesButton = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button noButton = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView conform_textheader = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView conform_textdescription = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        // The font is loaded from assets each time the dialog opens, using the path held in
        // eu_consent_Helper.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), eu_consent_Helper.roboto_font_path);

        yesButton.setTypeface(custom_font);
        noButton.setTypeface(custom_font);
        conform_textheader.setTypeface(custom_font);
        conform_textdescription.setTypeface(custom_font);

        conform_textheader.setText("Confirm Your In-App Purchase");
        conform_textdescription.setText("With purchasing this item all ads from application will be removed.");
        yesButton.setText("Buy");
        noButton.setText("Cancel");

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the purchase flow; its result comes back through onActivityResult,
                    // which hands it to the billing library and from there to onProductPurchased.
                    billing_process.purchase(HomeActivity.this, eu_consent_Helper.remove_ads_sku);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog closes whether or not the purchase call threw.
                conform_dialog.dismiss();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    private void showToast(String message) {
        eu_consent_Class.ShowInfoToast(HomeActivity.this, message);
    }

    /**
     * This method only hides views; nothing here shows them again. Once REMOVE_ADS is saved true,
     * no code here sets it back, so later AdMobConsent calls take the hide branch as well.
     */
    private void updateViews() {

        if (billing_process.isPurchased(eu_consent_Helper.remove_ads_sku)) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            rel_native_ad = findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.GONE);
            img_adblock.setVisibility(View.GONE);
            rel_static_ad_layout = findViewById(R.id.rel_staticad);
            rel_static_ad_layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing library gets the result first; only results it does not handle go to the
        // default processing.
        if (!billing_process.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks for the video name. A non-empty entry is stored in vidName and opens
     * SelectImageActivity. The dialog closes in both branches, so an empty entry shows a toast and
     * the user must tap start again. Only an exactly empty string is rejected, so a name made only
     * of spaces passes.
     */
    public void VideoName() {
        final Dialog dialog = new Dialog(HomeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clears the default window background so only the layout's own drawing is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_video_name);
        final EditText edit_add_text = dialog.findViewById(R.id.edit_add_text);

        RelativeLayout btnyes = dialog.findViewById(R.id.rltv_btn_yes);
        RelativeLayout btnno = dialog.findViewById(R.id.rltv_btn_no);

        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edit_add_text.getText().toString();
                if (name.equals("")) {
                    Toast.makeText(HomeActivity.this, "Please enter video name..", Toast.LENGTH_LONG).show();
                } else {
                    vidName = name;
                    Intent intent = new Intent(HomeActivity.this, SelectImageActivity.class);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the ads follow consent or purchase changes and a
        // new ad loads after onPause cleared the old one.
        AdMobConsent();
    }

    /**
     * Decides from the stored flags. A buyer or an offline device gets the ad area hidden. A user
     * with EEA_USER set but no ADS_CONSENT_SET gets the consent process instead. In every other
     * case, ads load only when GOOGLE_PLAY_STORE_USERS_ONLY is true. Example: online, EEA_USER
     * false, GOOGLE_PLAY_STORE_USERS_ONLY false leads to Hide_Ad_Layout.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (eu_consent_Class.isOnline(HomeActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        // This branch neither loads nor hides anything in this method, so the ad
                        // area keeps its current visibility until a later resume reads the flags
                        // again.
                        eu_consent_Class.DoConsentProcess(HomeActivity.this, home_activity);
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

    /**
     * Besides both ad containers, this also hides the remove-ads button, so the purchase offer
     * disappears whenever ads are not shown, not only after buying.
     */
    private void Hide_Ad_Layout() {
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
        rel_static_ad_layout = findViewById(R.id.rel_staticad);
        rel_static_ad_layout.setVisibility(View.GONE);
        img_adblock.setVisibility(View.GONE);
    }

    private void LoadAd() {
        try {
            // The native container is made visible before the request. The static layout and the
            // purchase button keep whatever visibility they already have.
            rel_native_ad = findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.VISIBLE);
            LoadUnifiedNativeAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void LoadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, eu_consent_Helper.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // Each loaded ad replaces any earlier view in native_ad_layout, so at most
                        // one ad view sits in the container.
                        FrameLayout frameLayout =
                                findViewById(R.id.native_ad_layout);
                        UnifiedNativeAdView adView =
                                (UnifiedNativeAdView) getLayoutInflater()
                                        .inflate(R.layout.native_ad_unified, null);
                        PopulateUnifiedNativeAdView(ad, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });

        // Video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failure is only logged; the container stays visible and keeps its
                        // current children.
                        Log.e("Unified Native:", "Failed to load native ad!");
                    }
                }).build();

        // The AdMob non-personalized-ads extra npa=1 is attached only when
        // SHOW_NON_PERSONALIZE_ADS is set; otherwise a plain request is sent.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            native_ad_request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            native_ad_request = new AdRequest.Builder()
                    .build();
        }
        adLoader.loadAd(native_ad_request);
    }

    /**
     * Binds the template's views to the ad's assets and calls setNativeAd last, after every asset
     * view is registered. The ad is kept in unified_native_ad so onPause and onDestroy can destroy
     * it.
     */
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        unified_native_ad = nativeAd;
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        View iconView = adView.findViewById(R.id.ad_app_icon);
        View headlineView = adView.findViewById(R.id.ad_headline);
        View bodyView = adView.findViewById(R.id.ad_body);
        View starRatingView = adView.findViewById(R.id.ad_stars);
        View priceView = adView.findViewById(R.id.ad_price);
        View storeView = adView.findViewById(R.id.ad_store);
        View advertiserView = adView.findViewById(R.id.ad_advertiser);
        View callToActionView = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(iconView);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setStarRatingView(starRatingView);
        adView.setPriceView(priceView);
        adView.setStoreView(storeView);
        adView.setAdvertiserView(advertiserView);
        adView.setCallToActionView(callToActionView);
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        // The plain image view is hidden because the media view registered above shows the main
        // asset.
        ImageView imageview_ad = adView.findViewById(R.id.ad_image);
        imageview_ad.setVisibility(View.GONE);

        ((TextView) headlineView).setText(nativeAd.getHeadline());
        ((TextView) bodyView).setText(nativeAd.getBody());
        ((Button) callToActionView).setText(nativeAd.getCallToAction());

        // A missing icon collapses its space with GONE, while price, store, rating and advertiser
        // use INVISIBLE and keep theirs.
        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            ((ImageView) iconView).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            priceView.setVisibility(View.INVISIBLE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            ((TextView) priceView).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            storeView.setVisibility(View.INVISIBLE);
        } else {
            storeView.setVisibility(View.VISIBLE);
            ((TextView) storeView).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            starRatingView.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) starRatingView)
                    .setRating(nativeAd.getStarRating().floatValue());
            starRatingView.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            advertiserView.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) advertiserView).setText(nativeAd.getAdvertiser());
            advertiserView.setVisibility(View.VISIBLE);
        }

        // These lines override the branches above. Body, rating and advertiser always end VISIBLE,
        // and store and price always end GONE, whatever assets the ad has. A null rating leaves
        // the RatingBar at the value from its layout.
        bodyView.setVisibility(View.VISIBLE);
        starRatingView.setVisibility(View.VISIBLE);
        advertiserView.setVisibility(View.VISIBLE);
        storeView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onBackPressed() {
        // While ads are on and the device is online, MyExitView shows its exit screen with the
        // stored consent flags and the native ad id. Otherwise a buyer or an offline user gets the
        // plain exit dialog.
        boolean is_ad_free = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (!is_ad_free) {
            if (eu_consent_Class.isOnline(HomeActivity.this)) {
                // is_ad_free is always false here, because this branch is reached only when it is
                // false.
                MyExitView.OpenExitScreen(is_ad_free,
                        FastSave.getInstance().getBoolean("EEA_USER", false),
                        FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false),
                        FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false),
                        eu_consent_Helper.ad_mob_native_ad_id);
            } else {
                eu_consent_Class.ExitDialog(HomeActivity.this, home_activity);
            }
        } else {
            eu_consent_Class.ExitDialog(HomeActivity.this, home_activity);
        }
    }

    /**
     * Schedules a daily wake-up broadcast to MorningReceiver at 10:00 local time. Example: called
     * at 09:30, the first alarm is today at 10:00; called at 10:05, the date is advanced and the
     * first alarm is tomorrow at 10:00.
     */
    public void MorningTask() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Without this step, a start time already in the past would make the alarm fire at once.
        if (Calendar.getInstance().after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }
        Intent myIntent = new Intent(this, MorningReceiver.class);
        // EveningTask also uses request code 10000, but the two PendingIntents still differ
        // because their intents target different receiver classes, so neither alarm replaces the
        // other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(HomeActivity.this,
                10000, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Repeats every INTERVAL_DAY and wakes the device with RTC_WAKEUP; on newer Android,
        // repeating alarms may be delivered inexactly.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Same scheduling as MorningTask, but for 18:00 and EveningReceiver. Example: called at 19:00,
     * the first alarm is the next day's 18:00.
     */
    public void EveningTask() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        if (Calendar.getInstance().after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }
        Intent myIntent = new Intent(this, EveningReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(HomeActivity.this,
                10000, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad only if onPause has not already cleared it; after a normal pause the
        // field is null and this does nothing.
        if (unified_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when a home button opens another screen, so each return
        // through onResume starts a fresh ad request whenever AdMobConsent reaches LoadAd.
        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
            // A destroyed ad is not left on screen or destroyed again; onResume loads a new one.
            ((FrameLayout) findViewById(R.id.native_ad_layout)).removeAllViews();
            unified_native_ad = null;
        }
    }
}
