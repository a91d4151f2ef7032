/*
 * Wraps a layout holding a PlayerView and a progress spinner, and plays one stream URL at a time
 * through a single SimpleExoPlayer. The first playUrl call builds the player with adaptive track
 * selection driven by a shared bandwidth meter, binds it to the inflated PlayerView and attaches a
 * PlayerStateListener. Each call stops whatever was playing, picks a media source from the content
 * type inferred from the URL, prepares it and starts playback. The player, view and meter are kept
 * in fields and reused by later calls, and the video renderer callbacks do nothing.
 */
package com.vellelia.htv.presentation.customs;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.tdg.htv.R;

import player.PlayerStateListener;

/** Custom view that plays a stream URL in a {@link PlayerView}. */
public class ExoPlayerView extends FrameLayout implements VideoRendererEventListener {
	public SimpleExoPlayer player;
	public PlayerView playerView;
	public String url;
	public DefaultDataSourceFactory dataSourceFactory;
	public DefaultBandwidthMeter bandwidthMeter;
	public ProgressBar progressBar;

	public ExoPlayerView(Context context, AttributeSet atributes) {
		super(context, atributes);
		inflate(getContext(), R.layout.activity_exo_player, this);
		progressBar = (ProgressBar) findViewById(R.id.spinnerVideoDetails);
	}

	public final void playUrl(String url) {
		this.url = url;

		try {
			// Stops the previous stream before the new one is prepared; a failure here is
			// swallowed so the new URL is still tried.
			if (this.player != null) {
				this.player.stop();
			}
		} catch (Exception ignored) {
			// stopping a previous stream may fail; ignore
		}

		// Only the first call builds the player, so later calls reuse it and the listener is added
		// once.
		if (this.player == null) {
			this.bandwidthMeter = new DefaultBandwidthMeter();
			DefaultTrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(this.bandwidthMeter));
			this.player = ExoPlayerFactory.newSimpleInstance(this.getContext(), trackSelector);
			this.playerView = new PlayerView(this.getContext());
			this.playerView = (PlayerView) this.findViewById(R.id.player_view);
			// The built-in controls stay hidden.
			this.playerView.setUseController(false);
			this.playerView.requestFocus();
			this.playerView.setPlayer(this.player);
			this.player.addListener(new PlayerStateListener(this));
		}

		// With a null URL the old stream is stopped and nothing new is prepared.
		if (this.url != null) {
			// Sharing bandwidthMeter with the track selector lets adaptive selection see what
			// these downloads measure.
			this.dataSourceFactory = new DefaultDataSourceFactory(this.getContext(), Util.getUserAgent(this.getContext(), "exoplayer2example"), this.bandwidthMeter);
			Uri uri = Uri.parse(this.url);
			BaseMediaSource mediaSource = null;
			// The type comes from the URI's extension; for example, a URL ending in .m3u8 gives
			// TYPE_HLS and an HlsMediaSource.
			int type = Util.inferContentType(uri);

			// Content types are inferred from the URI extension: DASH (.mpd), SmoothStreaming,
			// HLS (.m3u8), and any other progressive file.
			switch (type) {
				case C.TYPE_DASH:
					// The DASH path builds its own HTTP factories with user agent "ua" and a fresh
					// meter rather than the shared ones.
					DefaultDashChunkSource.Factory factory = new DefaultDashChunkSource.Factory(new DefaultHttpDataSourceFactory("ua", new DefaultBandwidthMeter()));
					mediaSource = (new DashMediaSource.Factory(factory, new DefaultHttpDataSourceFactory("ua"))).createMediaSource(uri);
					break;
				// SmoothStreaming and any unknown type throw to the caller, leaving the player
				// stopped.
				case C.TYPE_SS:
				default:
					throw new IllegalStateException("Unsupported type: " + type);
				case C.TYPE_HLS:
					mediaSource = (new HlsMediaSource.Factory(this.dataSourceFactory)).createMediaSource(uri);
					break;
				case C.TYPE_OTHER:
					// This is the last case, so it needs no break.
					mediaSource = (new ExtractorMediaSource.Factory(this.dataSourceFactory)).createMediaSource(uri);
			}
			this.player.prepare(mediaSource);
			// Playback starts by itself once enough is buffered.
			this.player.setPlayWhenReady(true);
		}

	}

	@Override
	public final void onVideoEnabled(DecoderCounters counters) {
	}

	@Override
	public final void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
	}

	@Override
	public final void onVideoInputFormatChanged(Format format) {
	}

	@Override
	public final void onDroppedFrames(int count, long elapsedMs) {
	}

	@Override
	public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
	}

	@Override
	public final void onRenderedFirstFrame(Surface surface) {
	}

	@Override
	public final void onVideoDisabled(DecoderCounters counters) {
	}
}
