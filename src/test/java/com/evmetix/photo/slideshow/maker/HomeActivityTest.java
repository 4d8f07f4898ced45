/*
 * Covers the home screen and what the app sets up at start: keys, the store-install flag, ads and
 * consent, daily reminder alarms, and the Start, My Work, Info, ad-block and Back actions.
 * installFromPlayStore sets the installer name and reruns the Application's onCreate, after which
 * the store-install flag reads true. Tests that want store behaviour call it before launching.
 * Flags are read back through FastSave, and started screens are checked through the shadow
 * activity's recorded intents rather than by running them.
 */
package com.evmetix.photo.slideshow.maker;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evmetix.photo.slideshow.maker.firebase.EveningReceiver;
import com.evmetix.photo.slideshow.maker.firebase.MorningReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() is followed by a main-looper idle, so any work the screen posts while starting has
     * run before a test checks anything.
     */
    private HomeActivity launch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Names the store's installer package for this app, then reruns the Application's onCreate so
     * it rereads the install source. A fresh test environment has no installer name.
     */
    static void installFromPlayStore() {
        Application app = RuntimeEnvironment.getApplication();
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        app.onCreate();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * FastSave flags that were never written read as false.
     */
    private boolean saved(String key) {
        return FastSave.getInstance().getBoolean(key, false);
    }

    @Test
    public void appStartFillsKeysThenHomeShowsItsEntries() {
        // The application's start fills each key field in eu_consent_Helper with exactly these
        // values, in this order.
        assertArrayEquals(new String[]{"pub-placeholder", "app-placeholder", "banner-placeholder",
                        "interstitial-placeholder", "native-placeholder", "merchant-placeholder",
                        "inapp-key-placeholder", "firebase-placeholder", "fb-native-banner-placeholder",
                        "fb-native-placeholder", "fb-interstitial-placeholder"},
                new String[]{eu_consent_Helper.admob_pub_id, eu_consent_Helper.admob_app_id,
                        eu_consent_Helper.admob_banner_ad_unit, eu_consent_Helper.admob_interstial_ad_id,
                        eu_consent_Helper.ad_mob_native_ad_id, eu_consent_Helper.MERCHANT_ID,
                        eu_consent_Helper.Inapp_PublicKey, eu_consent_Helper.firebase_key,
                        eu_consent_Helper.fb_native_banner_id, eu_consent_Helper.fb_native_id,
                        eu_consent_Helper.fb_interstitial_id});
        // With no installer name set, the store-only flag starts false.
        assertFalse(saved("GOOGLE_PLAY_STORE_USERS_ONLY"));

        installFromPlayStore();
        assertTrue(saved("GOOGLE_PLAY_STORE_USERS_ONLY"));

        // Built from the package's launcher intent, the home screen must show Start, My Work, Info
        // and the ad-block button.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        for (int id : new int[]{R.id.lay_start, R.id.lay_mywork, R.id.img_info, R.id.img_adblock}) {
            assertTrue(home.findViewById(id).isShown());
        }
    }

    @Test
    public void startAsksForStorageThenTheNameThenOpensThePicker() {
        HomeActivity home = launch();
        home.findViewById(R.id.lay_start).performClick();
        // The first tap requests both storage permissions, and Robolectric also records the
        // request as a started activity with the request-permissions action.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // Granting in the shadow and delivering the result by hand opens the video-name dialog.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming an empty name shows a toast and closes the dialog without starting anything.
        dialog.findViewById(R.id.rltv_btn_yes).performClick();
        assertEquals("Please enter video name..", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        // With permission now granted, a second Start goes straight to the name dialog.
        home.findViewById(R.id.lay_start).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_add_text)).setText("Holiday");
        dialog.findViewById(R.id.rltv_btn_yes).performClick();
        // The name is kept in the static vidName, which later becomes the MP4's file name, and the
        // photo picker starts.
        assertEquals("Holiday", HomeActivity.vidName);
        assertEquals(SelectImageActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myWorkAndInfoOpenTheirScreens() {
        // Granting up front lets My Work open its screen without a permission request.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        HomeActivity home = launch();
        home.findViewById(R.id.lay_mywork).performClick();
        assertEquals(VideoGriedActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.img_info).performClick();
        Intent info = shadowOf(home).getNextStartedActivity();
        // The info intent is run for real to check the settings screen's name, version and back
        // button.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, info).setup().get();
        assertEquals("Photo Slideshow Maker", ((TextView) settings.findViewById(R.id.txt_app_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.txt_version)).getText().toString());
        settings.findViewById(R.id.img_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void adBlockBuyGoesToBillingAndAdsStayOn() {
        installFromPlayStore();
        HomeActivity home = launch();
        // The ad-block button is only shown for store installs, as the sideload test checks, so
        // this test calls installFromPlayStore first.
        home.findViewById(R.id.img_adblock).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Confirm Your In-App Purchase", text(dialog, R.id.dialog_conform_txt_header));
        assertEquals("Buy", text(dialog, R.id.dialog_conform_btn_yes));
        // Buy closes the dialog, but billing_process reports it is not initialized here, so
        // REMOVE_ADS stays unset and the button stays shown.
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertFalse(home.billing_process.isInitialized());
        assertFalse(saved("REMOVE_ADS"));
        assertTrue(home.findViewById(R.id.img_adblock).isShown());
    }

    @Test
    public void backAsksBeforeLeaving() {
        HomeActivity online = launch();
        // With Robolectric's default connected network, Back shows a platform AlertDialog whose
        // positive button finishes the screen.
        online.onBackPressed();
        AlertDialog exitScreen = ShadowAlertDialog.getLatestAlertDialog();
        exitScreen.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(online.isFinishing());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Back shows the app's own "Exit" dialog instead: No keeps the
        // screen, and Yes finishes it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity offline = launch();
        offline.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Exit", text(dialog, R.id.dialog_conform_txt_header));
        dialog.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(offline.isFinishing());
        offline.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void tokenSetsDailyAlarmsWhoseBroadcastsPostReminders() {
        // Starting the screen stores a token under "fire_base_token" in the default preferences
        // and schedules exactly two alarms.
        launch();
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(app).getString("fire_base_token", null));

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(2, alarms.size());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long now = System.currentTimeMillis();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            // The receiver class in each alarm's saved intent tells the morning alarm from the
            // evening one.
            boolean morning = shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()
                    .equals(MorningReceiver.class.getName());
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // Morning fires at 10:00 and evening at 18:00, at the next such time within one day of
            // now, repeating daily as RTC_WAKEUP.
            assertEquals(morning ? 10 : 18, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, at.get(Calendar.MINUTE));
            assertTrue(at.getTimeInMillis() > now && at.getTimeInMillis() <= now + AlarmManager.INTERVAL_DAY);
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());

            // Clearing first makes index 0 the notification that this alarm's broadcast posts.
            notifications.cancelAll();
            try {
                // Sending the PendingIntent delivers the broadcast, and the idle after it lets the
                // receiver run.
                alarm.operation.send();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Notification posted = shadowOf(notifications).getAllNotifications().get(0);
            // The title depends on the receiver, and tapping the notification opens HomeActivity.
            assertEquals(morning ? "Good morning!" : "Good evening!", posted.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(HomeActivity.class.getName(),
                    shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    @Test
    public void adsHideWhenSideloadedAndLoadThroughTheStandInForPlayInstalls() {
        // Without a store install, the ad container, the static ad and the ad-block button are all
        // GONE.
        HomeActivity sideloaded = launch();
        for (int id : new int[]{R.id.ad_layout, R.id.rel_staticad, R.id.img_adblock}) {
            assertEquals(View.GONE, sideloaded.findViewById(id).getVisibility());
        }

        installFromPlayStore();
        HomeActivity play = launch();
        // For store installs the ad container is visible, but no native ad view is added during
        // the test.
        assertEquals(View.VISIBLE, play.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(0, ((FrameLayout) play.findViewById(R.id.native_ad_layout)).getChildCount());
    }

    @Test
    public void eeaUserWithoutConsentIsAskedFirst() {
        installFromPlayStore();
        // An EEA user with no consent recorded gets the "Your Privacy" dialog at launch.
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        HomeActivity home = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertEquals("Your Privacy", text(consent, R.id.dialog_conform_txt_header));
        // Declining records both that consent was set and that ads must be non-personalised, then
        // closes the dialog.
        consent.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertTrue(saved("ADS_CONSENT_SET"));
        assertTrue(saved("SHOW_NON_PERSONALIZE_ADS"));
        assertFalse(consent.isShowing());
    }
}
