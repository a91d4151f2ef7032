// Stand-in for ExoPlayer 2's IMA extension ads loader: no ads are fetched or shown.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;
import com.google.android.exoplayer2.Player;

public final class ImaAdsLoader {
    public ImaAdsLoader(Context context, Uri adTagUri) {
    }

    public void setPlayer(Player player) {
        // no ad is ever played on it
    }

    public void pauseAd() {
        // no ad is ever playing
    }

    public void release() {
        // nothing is held
    }
}
