// Stand-in for Google Mobile Ads' AdManagerAdView: records requests; the ads service answers with no ad, nothing shows.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class AdManagerAdView extends View {
    public AdSize[] adSizes = new AdSize[0];
    public AdListener adListener;
    public AdManagerAdRequest lastRequest;
    public int loadCount;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(AdSize... sizes) {
        adSizes = sizes;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    // No ad is served, so the listener is never told of a load.
    public void loadAd(AdManagerAdRequest request) {
        lastRequest = request;
        loadCount++;
    }
}
