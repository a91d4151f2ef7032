// Stand-in for ExoPlayer 2's AdsMediaSource: wraps the content source; no ads are inserted.
package com.google.android.exoplayer2.source.ads;

import android.view.ViewGroup;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class AdsMediaSource implements MediaSource {
    private final MediaSource contentMediaSource;
    private final ImaAdsLoader adsLoader;

    public AdsMediaSource(MediaSource contentMediaSource, DataSource.Factory dataSourceFactory, ImaAdsLoader adsLoader, ViewGroup adViewGroup) {
        this.contentMediaSource = contentMediaSource;
        this.adsLoader = adsLoader;
    }

    public MediaSource getContentMediaSource() {
        return contentMediaSource;
    }

    public ImaAdsLoader getAdsLoader() {
        return adsLoader;
    }
}
