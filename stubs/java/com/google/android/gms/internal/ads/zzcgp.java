// Stand-in for the ads SDK's internal logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzcgp {
    private zzcgp() {
    }

    public static void e(String message) {
        Log.e("Ads", message);
    }
}
