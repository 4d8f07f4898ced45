// Stand-in for the AlertView library (com.irozon.alertview), not served: one button of an AlertView.
package com.irozon.alertview.objects;

import com.irozon.alertview.AlertActionStyle;

public class AlertAction {
    public interface Handler {
        void onAction(AlertAction action);
    }

    private final String title;
    private final AlertActionStyle style;
    private final Handler handler;

    public AlertAction(String title, AlertActionStyle style, Handler handler) {
        this.title = title;
        this.style = style;
        this.handler = handler;
    }

    public String getTitle() {
        return title;
    }

    public AlertActionStyle getStyle() {
        return style;
    }

    public Handler getHandler() {
        return handler;
    }
}
