// Stand-in for the InMobi mediation adapter's interstitial ad (a loaded ad; shows nothing).
package com.google.ads.mediation.inmobi;

import com.google.android.gms.ads.mediation.MediationInterstitialAd;

public class c_2 implements MediationInterstitialAd {
}
