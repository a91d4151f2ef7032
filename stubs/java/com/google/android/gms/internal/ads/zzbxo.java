// Stand-in for the ads SDK's internal holder of a loaded mediation interstitial.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.mediation.MediationInterstitialAd;

public class zzbxo {
    public MediationInterstitialAd c;
}
