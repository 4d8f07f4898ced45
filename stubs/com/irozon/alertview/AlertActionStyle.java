// Stand-in for the AlertView library (com.irozon.alertview), not served: the action styles called.
package com.irozon.alertview;

public enum AlertActionStyle {
    DEFAULT,
    NEGATIVE
}
