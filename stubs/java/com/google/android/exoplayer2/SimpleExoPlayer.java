// Stand-in for ExoPlayer 2's SimpleExoPlayer: a plain player keeping its state (no decoding, no network).
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    // Listeners are told on the looper of the thread that created the player, in order.
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int windowIndex;
    private long position;
    private boolean released;

    SimpleExoPlayer() {}

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource source) {
        prepare(source, true, true);
    }

    /**
     * Goes to buffering, then to ready on the next run of the handler's looper if the source is
     * unchanged and still buffering; ExoPlayer reaches ready only after loading media.
     */
    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        mediaSource = source;
        if (resetPosition) {
            windowIndex = 0;
            position = 0;
        }
        setState(STATE_BUFFERING);
        handler.post(() -> {
            if (mediaSource == source && playbackState == STATE_BUFFERING) setState(STATE_READY);
        });
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyState();
        }
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.position = positionMs;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public long getCurrentPosition() {
        return position;
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
        // nothing is decoded, so nothing is reported
    }

    public void stop() {
        setState(STATE_IDLE);
    }

    public void release() {
        released = true;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isReleased() {
        return released;
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyState();
        }
    }

    private void notifyState() {
        if (released) return;
        boolean ready = playWhenReady;
        int state = playbackState;
        handler.post(() -> {
            for (Player.EventListener listener : listeners) listener.onPlayerStateChanged(ready, state);
        });
    }
}
