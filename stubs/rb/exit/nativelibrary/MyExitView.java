// Stand-in for the exit-screen library (rb.exit.nativelibrary), not served here: a plain exit
// question; yes finishes the activity. The library's exit-screen ad is an ad service and not shown.
package rb.exit.nativelibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class MyExitView {
    private static Activity exit_activity;

    public static void init(Activity activity) {
        exit_activity = activity;
    }

    public static void OpenExitScreen(boolean is_ad_free, boolean is_eea_user, boolean is_consent_set,
                                      boolean show_non_personalize_ads, String native_ad_id) {
        final Activity activity = exit_activity;
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
