// Stand-in for Google Mobile Ads' MediationInterstitialAd (a loaded mediated interstitial).
package com.google.android.gms.ads.mediation;

public interface MediationInterstitialAd {
}
