/*
 * Fills the info screen with the app's label and installed version name, and sends a tap on the
 * back icon, which shrinks on press and springs back, to the back action.
 */
package com.evmetix.photo.slideshow.maker;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.thekhaeng.pushdownanim.PushDownAnim;

/**
 * Info screen, opened from the Home info icon: the app's name and version.
 */
public class SettingsActivity extends AppCompatActivity {

    ImageView img_back;
    TextView txt_app_name, txt_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        img_back = findViewById(R.id.img_back);
        txt_app_name = findViewById(R.id.txt_app_name);
        txt_version = findViewById(R.id.txt_version);

        txt_app_name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // Looking up the app's own package should not fail; if it does, the trace is printed and
        // the version text keeps whatever the layout gave it.
        try {
            txt_version.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The press runs over 50 ms and the release over 125 ms, both with the library's default
        // interpolator.
        PushDownAnim.setPushDownAnimTo(img_back)
                .setScale(1, 10)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }
}
