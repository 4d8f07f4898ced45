/*
 * Sets up process-wide services when the app starts: the Audience Network and Mobile Ads SDKs and
 * FastSave storage. It records whether the installer was one of two store packages under
 * GOOGLE_PLAY_STORE_USERS_ONLY, a flag that screens such as EditorActivity check before loading
 * ads. It then fills eu_consent_Helper's ad, billing and key fields from two "::"-separated
 * strings returned by native methods.
 */
package com.evmetix.photo.slideshow.maker;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FireBaseInitializeApp extends MultiDexApplication {
    private static FireBaseInitializeApp fire_base_app;

    @Override
    public void onCreate() {
        super.onCreate();

        fire_base_app = this;

        AudienceNetworkAds.initialize(getApplicationContext());
        AudienceNetworkAds.isInAdsProcess(getApplicationContext());


        MobileAds.initialize(getApplicationContext(), getApplicationContext().getString(R.string.admob_app_id));

        // Must come before any FastSave.getInstance call, here and in every screen.
        FastSave.init(getApplicationContext());
        boolean is_installed_from_playstore = verifyInstallerId(getApplicationContext());
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", is_installed_from_playstore);

        // The first string must split into at least eight parts and the second into at least
        // three; fewer makes the indexing throw and aborts onCreate.
        String[] app_keys = StringAdmobCode().split("::");
        eu_consent_Helper.admob_pub_id = app_keys[0];
        eu_consent_Helper.admob_app_id = app_keys[1];
        eu_consent_Helper.admob_banner_ad_unit = app_keys[2];
        eu_consent_Helper.admob_interstial_ad_id = app_keys[3];
        eu_consent_Helper.ad_mob_native_ad_id = app_keys[4];
        eu_consent_Helper.MERCHANT_ID = app_keys[5];
        eu_consent_Helper.Inapp_PublicKey = app_keys[6];
        eu_consent_Helper.firebase_key = app_keys[7];

        String[] fb_keys = StringFBCode().split("::");
        eu_consent_Helper.fb_native_banner_id = fb_keys[0];
        eu_consent_Helper.fb_native_id = fb_keys[1];
        eu_consent_Helper.fb_interstitial_id = fb_keys[2];

    }

    public static boolean verifyInstallerId(Context context) {
        // A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The package name of the app that has installed your app
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        // true if your app has been installed by one of the valid installers
        return installer != null && validInstallers.contains(installer);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate runs, so classes stored in them can
        // load.
        MultiDex.install(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized FireBaseInitializeApp getInstance() {
        return fire_base_app;
    }

    public native String StringAdmobCode();

    public native String StringFBCode();


    static {
        // Runs when the class is initialised, before onCreate, so both native methods are bound by
        // the time onCreate calls them.
        System.loadLibrary("native-lib");
    }
}
