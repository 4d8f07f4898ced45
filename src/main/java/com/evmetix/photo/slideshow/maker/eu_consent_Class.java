/*
 * Gathers helpers the screens call directly: a connectivity test, a short toast, and two yes/no
 * dialogs built on one layout. One dialog closes the given activity; the other stores an
 * ad-consent answer in FastSave.
 */
package com.evmetix.photo.slideshow.maker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Network check, toast, exit question and the EU ad-consent question shared by the screens.
 */
public class eu_consent_Class {

    /**
     * getActiveNetworkInfo gives null when there is no default network, which counts as offline,
     * as does a network that is not yet connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void ShowInfoToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog is built on context but Yes finishes activity, so callers pass the activity to
     * close; No only dismisses the dialog.
     */
    public static void ExitDialog(Context context, final Activity activity) {
        final Dialog exit_dialog = RateDialog(context, "Exit", "Are you sure you want to exit?", "Yes", "No");
        exit_dialog.findViewById(R.id.dialog_conform_btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before finishing keeps the dialog from outliving the activity's
                // window.
                exit_dialog.dismiss();
                activity.finish();
            }
        });
        exit_dialog.findViewById(R.id.dialog_conform_btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit_dialog.dismiss();
            }
        });
        exit_dialog.show();
    }

    /**
     * Asks an EEA user whether ads may be personalised. Either answer sets ADS_CONSENT_SET, so the
     * screens load ads from the next resume on; a decline also sets SHOW_NON_PERSONALIZE_ADS.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        // Closing the dialog without either button, such as with back, stores neither key.
        final Dialog consent_dialog = RateDialog(context, "Your Privacy",
                "We show ads to keep this app free. May our partners use your data to show ads that suit you? You can also see less relevant ads instead.",
                "Allow", "Decline");
        consent_dialog.findViewById(R.id.dialog_conform_btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allow writes false explicitly, so a decline stored earlier is overwritten.
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", false);
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                consent_dialog.dismiss();
            }
        });
        consent_dialog.findViewById(R.id.dialog_conform_btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", true);
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                consent_dialog.dismiss();
            }
        });
        consent_dialog.show();
    }

    /**
     * Builds the two-button dialog both callers use but does not show it. eu_consent_dialog_rate
     * must hold the header, message, yes and no views by these ids, which the callers then reuse
     * to attach their click actions.
     */
    private static Dialog RateDialog(Context context, String header, String message, String yes, String no) {
        Dialog dialog = new Dialog(context, R.style.TransparentBackground);
        // requestWindowFeature must come before setContentView, or the dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.eu_consent_dialog_rate);
        ((TextView) dialog.findViewById(R.id.dialog_conform_txt_header)).setText(header);
        ((TextView) dialog.findViewById(R.id.dialog_conform_txt_message)).setText(message);
        ((Button) dialog.findViewById(R.id.dialog_conform_btn_yes)).setText(yes);
        ((Button) dialog.findViewById(R.id.dialog_conform_btn_no)).setText(no);
        return dialog;
    }
}
