// Stand-in for the AlertView library (com.irozon.alertview), not served: a dialog with a title, a
// message and one button per added action; a tap runs that action's handler and closes the dialog.
package com.irozon.alertview;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

import com.irozon.alertview.objects.AlertAction;

import java.util.ArrayList;

public class AlertView {
    private final String title;
    private final String message;
    private final ArrayList<AlertAction> actions = new ArrayList<>();

    // DIALOG is the only style called, so the style is not kept.
    public AlertView(String title, String message, AlertStyle style) {
        this.title = title;
        this.message = message;
    }

    public void addAction(AlertAction action) {
        actions.add(action);
    }

    public void show(Activity activity) {
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.VERTICAL);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(buttons)
                .create();
        for (AlertAction action : actions) {
            Button button = new Button(activity);
            button.setText(action.getTitle());
            if (action.getStyle() == AlertActionStyle.NEGATIVE) {
                button.setTextColor(Color.RED);
            }
            button.setOnClickListener(v -> {
                dialog.dismiss();
                action.getHandler().onAction(action);
            });
            buttons.addView(button);
        }
        dialog.show();
    }
}
