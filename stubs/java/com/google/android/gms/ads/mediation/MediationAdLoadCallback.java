// Stand-in for Google Mobile Ads' MediationAdLoadCallback (result of a mediated ad load).
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback {
    Object onSuccess(com.google.ads.mediation.inmobi.c_2 ad);

    void onFailure(AdError adError);
}
