// Stand-in for Google Mobile Ads' AdError (code, message, domain of a failed ad request).
package com.google.android.gms.ads;

import com.google.android.gms.ads.internal.client.zze;

public class AdError {
    public final int code;
    public final String message;
    public final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /** The error in the form the ads listener takes. */
    public final zze b() {
        return new zze(code, message, domain);
    }
}
