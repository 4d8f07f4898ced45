// Part of the Google Mobile Ads stand-in: there is no ad server here, so every load ends, on the
// main thread as the SDK answers, in the listener's onAdFailedToLoad with the no-fill code.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    private NoFill() {
    }

    interface ListenerSource {
        AdListener listener();
    }

    static void answer(final ListenerSource source) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = source.listener();
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
