// Stand-in for ExoPlayer 2's LoopingMediaSource: a source the player can be prepared with; nothing is played.
package com.google.android.exoplayer2.source;

public final class LoopingMediaSource implements MediaSource {
    public LoopingMediaSource(MediaSource childSource) {
    }
}
