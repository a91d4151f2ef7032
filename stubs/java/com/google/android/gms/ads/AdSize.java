// Stand-in for Google Mobile Ads' AdSize (banner sizes h and j as the callers name them).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize h = new AdSize();
    public static final AdSize j = new AdSize();

    private AdSize() {
    }
}
