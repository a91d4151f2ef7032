/*
 * Plays a video stream full screen with ExoPlayer, taking the stream address from the "video_uri"
 * intent extra. onCreate builds one SimpleExoPlayer whose adaptive track selection is driven by a
 * bandwidth meter, binds it to the layout's player view with controls hidden, and, when an address
 * is present, prepares an HLS source and starts playback at once. A LoopingPlayerListener receives
 * the player and a looping wrapper of the same source. Start and stop are reported to the tracing
 * agent's state monitor, onDestroy releases the player, and every video renderer callback is
 * empty.
 */
package com.vellelia.htv.presentation.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import app.player.LoopingPlayerListener;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.tracing.TraceMachine;
import com.tdg.htv.R;

@Instrumented
public class ExoPlayerActivity extends Activity implements VideoRendererEventListener, TraceFieldInterface {
    /**
     * Created in onCreate and released in onDestroy.
     */
    public SimpleExoPlayer player;
    public SimpleExoPlayerView playerView;
    /**
     * Shared by the adaptive track selection factory and the data source factory, so bandwidth
     * measured during downloads feeds the choice of video track.
     */
    public DefaultBandwidthMeter bandwidthMeter;
    /**
     * Stays null when the intent lacks "video_uri"; then nothing is prepared and the player stays
     * idle.
     */
    public String videoUri;
    public ProgressBar spinner;

    /**
     * Set by the tracing agent through _nr_setTrace; nothing in this class reads it.
     */
    public Trace trace;

    @Override
    public void _nr_setTrace(Trace trace) {
        this.trace = trace;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The trace started here covers all of onCreate and is closed by exitMethod at its end.
        TraceMachine.startTracing("ExoPlayerActivity");
        // entered once; a NoSuchFieldError from a missing or mismatched agent is not retried
        while (true) {
            try {
                TraceMachine.enterMethod(null, "ExoPlayerActivity#onCreate", null);
            } catch (NoSuchFieldError e) {
                break;
            }
            break;
        }
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws; with the
        // full screen flag this hides both the title and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_exo_player);
        spinner = (ProgressBar) findViewById(R.id.spinnerVideoDetails);

        /**get intent **/
        if (getIntent().hasExtra("video_uri")){
            videoUri = getIntent().getStringExtra("video_uri");
        }

        // A new activity instance starts with player null, so this block runs in every onCreate.
        if (player == null) {
            bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);

            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            playerView = new SimpleExoPlayerView(this);
            // The player is bound to the view declared in the layout, so video draws inside the
            // activity's own content.
            playerView = (SimpleExoPlayerView) findViewById(R.id.player_view);

            int screenHeight = playerView.getResources().getConfiguration().screenHeightDp;
            int screenWidth = playerView.getResources().getConfiguration().screenWidthDp;


            // No on-screen controls, so the user gets no pause or seek UI; focus is requested so
            // key events reach the view.
            playerView.setUseController(false);
            playerView.requestFocus();
            playerView.setPlayer(player);
        }
        if (videoUri != null){
            Uri videoSource = Uri.parse(videoUri);
            // Requests carry a user agent built by Util.getUserAgent from the given name and
            // report transferred bytes to bandwidthMeter.
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "exoplayer2example"), bandwidthMeter);
            // The address is loaded as an HLS playlist.
            MediaSource hslVideoSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUri));

            // The looping wrapper goes only to LoopingPlayerListener; the player itself is
            // prepared with the plain HLS source below.
            LoopingMediaSource loopingSource = new LoopingMediaSource(hslVideoSource);

            // Prepare the player with the source.
            player.prepare(hslVideoSource);

            player.addListener(new LoopingPlayerListener(this, loopingSource));

            // Playback begins as soon as enough is buffered, with no user action.
            player.setPlayWhenReady(true);
            // Routes video renderer events to this activity's empty callbacks.
            player.setVideoDebugListener(this);
        }
        // Reached on both branches, since onCreate has no early return.
        TraceMachine.exitMethod();
    }

    @Override
    public final void onStart() {
        // The state monitor is told before the super call here, on both start and stop.
        ApplicationStateMonitor.getInstance().activityStarted();
        super.onStart();
    }

    @Override
    public final void onStop() {
        ApplicationStateMonitor.getInstance().activityStopped();
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // player is assigned in every onCreate, so it is non-null here.
        player.release();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }


    // VideoRendererEventListener
    @Override
    public void onVideoEnabled(DecoderCounters counters) {

    }

    /**
     * This and the other renderer callbacks, including onVideoEnabled above, have empty bodies, so
     * the events routed here by setVideoDebugListener are ignored.
     */
    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onVideoInputFormatChanged(Format format) {

    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {

    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {

    }
    // End VideoRendererEventListener
}
