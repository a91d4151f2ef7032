// Stand-in for ExoPlayer 2's IMA extension ads loader: keeps the ad tag and player; no ads are fetched or shown.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;
import com.google.android.exoplayer2.Player;

public final class ImaAdsLoader {
    private final Uri adTagUri;
    private Player player;

    public ImaAdsLoader(Context context, Uri adTagUri) {
        this.adTagUri = adTagUri;
    }

    public Uri getAdTagUri() {
        return adTagUri;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void pauseAd() {
        // no ad is ever playing
    }

    public void release() {
        player = null;
    }
}
