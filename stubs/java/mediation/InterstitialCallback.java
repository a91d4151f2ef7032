// Stand-in for the ads SDK's mediation interstitial callback (wraps the adapter).
package mediation;

import com.google.android.gms.internal.ads.zzbvq;

public final class InterstitialCallback {
    public final zzbvq adapter;

    public InterstitialCallback(zzbvq adapter) {
        this.adapter = adapter;
    }
}
