// Stand-in for ExoPlayer 2's AdaptiveTrackSelection.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {
    public static final class Factory implements TrackSelection.Factory {
        /**
         * Bandwidth meter ignored, unlike ExoPlayer.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {}
    }
}
