// Stand-in for Google Mobile Ads' AdManagerAdView: the ads service answers with no ad, nothing shows.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class AdManagerAdView extends View {
    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(AdSize... sizes) {
    }

    public void setAdListener(AdListener listener) {
    }

    // No ad is served, so no listener is ever told of a load.
    public void loadAd(AdManagerAdRequest request) {
    }
}
