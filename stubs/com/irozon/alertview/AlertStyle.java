// Stand-in for the AlertView library (com.irozon.alertview), not served: the alert styles called.
package com.irozon.alertview;

public enum AlertStyle {
    DIALOG
}
