// Stand-in for Google Mobile Ads' AdSize (banner sizes h and j as the callers name them).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize h = new AdSize(320, 50);
    public static final AdSize j = new AdSize(320, 100);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
