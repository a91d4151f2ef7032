/*
 * Hosts an ExoPlayer video surface, a custom control view, a thumbnail and a progress spinner, and
 * builds a new SimpleExoPlayer for each item. play asks the view model to load the item, shows the
 * loading state and builds the player, while startPlayback picks a media source from the stream
 * URI, optionally wraps it in an IMA ads source, and prepares it. Player state callbacks drive the
 * spinner, thumbnail, control view state, the playerState field and the PlayerCallbacks listener.
 * While attached, the lifecycle owner's ON_STOP saves the position and releases the player, and
 * ON_START rebuilds it through resumePlayback. Rotation and the fullscreen toggle switch
 * viewState, which onMeasure reads to choose between a height derived from the width and the
 * parent's own size.
 */
package com.weldalia.streamingplayer.presentation.player

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.player.OrientationChangeEventListener
import app.player.PlayerCallbacks
import app.player.PlayerEventListener
import app.player.RotationWatcher
import playback.StateObserver
import app.player.StreamerViewModel
import app.player.StreamerViewModelFactory
import playback.VideoSurfaceClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.tdg.htv.R
import model.PlayableItem
import observer.PlayableItemObserver
import transition.CrossFadeFactory
import config.PlayerConfig
import kotlin.math.max

/**
 * Registers itself as event listener on each player built in setupPlayer, as lifecycle observer
 * while attached, and as the rotation listener handed to RotationWatcher.
 */
class BasePlayerView(context: Context, attrs: AttributeSet) : FrameLayout(
    context,
    attrs
), Player.EventListener, LifecycleObserver, OrientationChangeEventListener {

    companion object {
        /**
         * Serves as the fallback stream type when no item is loaded, which makes
         * isLiveOrOtherStream return false, and as the show timeout given to the control view.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * lazy receives the factory object itself as its initializer, so the view model is created on
     * first access and then reused for the view's lifetime.
     */
    private val playerViewModel: StreamerViewModel by lazy(
        StreamerViewModelFactory(
            this
        )
    )
    /**
     * Null before the first setupPlayer and after releasePlayer; every use goes through a safe
     * call, so calls made in that gap do nothing.
     */
    var player: SimpleExoPlayer? = null
    /**
     * Assigned only in setupPlayer; calling startPlayback before any setupPlayer throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaDataSourceFactory: DefaultDataSourceFactory
    /**
     * Exists only while the current item has a non-empty adsUrl; releasePlayer frees it and sets
     * it back to null.
     */
    private var adsLoader: ImaAdsLoader? = null
    internal var playerViewListener: PlayerCallbacks? = null

    /**
     * Replace it through setLifeCycleOwner before the view is attached, so attach and detach
     * register and remove observers on the same owner.
     */
    private lateinit var lifecycleOwner: LifecycleOwner
    private val rotationWatcher = RotationWatcher(context, this)
    /**
     * C.INDEX_UNSET means no saved position.
     */
    private var windowIndex: Int = C.INDEX_UNSET
    /**
     * Saved position within windowIndex, in milliseconds; stays TIME_UNSET until a position has
     * been recorded.
     */
    private var contentPosition: Long = C.TIME_UNSET
    // 1 loading, 2 buffering, 3 ready, 4 playing, 5 paused, 6 stopped, 7 finished
    var playerState: Int = 6
    // 1 portrait, 2 landscape
    var viewState: Int = 1

    init {
        // The host must be a FragmentActivity; anything else throws IllegalArgumentException here.
        // It is used as the default lifecycle owner.
        require(context is FragmentActivity)
        lifecycleOwner = context
        // attachToRoot true puts the layout's children directly under this FrameLayout, so every
        // findViewById here searches those children.
        LayoutInflater.from(context).inflate(R.layout.view_base_player, this, true)
    }

    override fun onRotatedToLandscape() {
        enterLandscape()
    }

    override fun onRotatedToPortrait() {
        enterPortrait()
    }

    /**
     * A missing current item yields DEFAULT_VALUE 0, so the result is true only when the item's
     * stream type equals 1 or 6.
     */
    fun isLiveOrOtherStream(): Boolean {
        return (playerViewModel.currentItem?.streamType ?: DEFAULT_VALUE) == 1
                || (playerViewModel.currentItem?.streamType ?: DEFAULT_VALUE) == 6
    }

    /**
     * The spinner shown here is hidden again only when the player reports STATE_READY.
     */
    fun showLoading() {
        findViewById<ProgressBar>(R.id.progressView).visibility = VISIBLE
        playerState = PlaybackState.IDLE
        findViewById<BasePlayerControlView>(R.id.playerControlView).setPlayBackState(PlaybackState.IDLE)
        playerViewListener?.onPrepare()
    }

    /**
     * Handles STATE_IDLE and any unrecognised playback state from onPlayerStateChanged, marking
     * the controls stopped and notifying onStop.
     */
    fun showThumbnail() {
        findViewById<ImageView>(R.id.thumbnailView).visibility = VISIBLE
        playerState = 6
        findViewById<BasePlayerControlView>(R.id.playerControlView).setPlayBackState(6)
        playerViewListener?.onStop()
    }

    /**
     * Needs setupPlayer to have run first, because it reads mediaDataSourceFactory and prepares
     * the current player. Each call also adds another PlayerEventListener to that player.
     */
    fun startPlayback(playableItem: PlayableItem) {
        player?.addListener(PlayerEventListener())
        val playerUri: Uri = Uri.parse(playableItem.streamUrl)
        // The type comes from the URI path because the override extension is empty: a URL ending
        // in .m3u8 gives TYPE_HLS, .mpd gives TYPE_DASH, and a plain .mp4 gives TYPE_OTHER.
        val contentType: Int = Util.inferContentType(playerUri, "");
        val mediaSource: BaseMediaSource = when (contentType) {
            C.TYPE_DASH -> {
                DashMediaSource.Factory(mediaDataSourceFactory)
                    .createMediaSource(playerUri)
            }
            C.TYPE_SS -> {
                SsMediaSource.Factory(mediaDataSourceFactory)
                    .createMediaSource(playerUri)
            }

            C.TYPE_HLS -> {
                HlsMediaSource.Factory(mediaDataSourceFactory)
                    .createMediaSource(playerUri)
            }
            C.TYPE_OTHER -> {
                ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                    .createMediaSource(playerUri)
            }
            else -> throw IllegalStateException("Unsupported type: $contentType")
        }
        // A saved index means an earlier onStop recorded a position, so the player seeks there and
        // prepare is told not to reset the position; otherwise resetPosition is true and playback
        // starts from the default position.
        val haveStartPosition = windowIndex != C.INDEX_UNSET
        if (haveStartPosition) {
            player?.seekTo(windowIndex, contentPosition);
        }
        // Reading the index back marks a position as saved, which lets the next onStop record it:
        // a fresh player reports window 0 and position 0, so windowIndex becomes 0. max turns a
        // negative position into 0.
        player?.run {
            windowIndex = currentWindowIndex
            this@BasePlayerView.contentPosition = max(0L, currentPosition)
        }
        // The loader gets the ad tag URI and the player, and the ads source wraps the content
        // source, using the PlayerView as the container for ad UI.
        if (playableItem.adsUrl.isNotEmpty()) {
            adsLoader = ImaAdsLoader(context, Uri.parse(playableItem.adsUrl))
            adsLoader?.setPlayer(player)
            val adsMediaSource = AdsMediaSource(
                mediaSource,
                mediaDataSourceFactory,
                adsLoader,
                findViewById<PlayerView>(R.id.playerView)
            )
            player?.prepare(adsMediaSource, !haveStartPosition, false)
        } else {
            player?.prepare(mediaSource, !haveStartPosition, false)

        }
    }

    /**
     * Only builds the player; nothing here prepares it, so playback needs a later startPlayback
     * call.
     */
    fun play(playableItem: PlayableItem) {
        playerViewModel.loadStreamer(playableItem.id, true)
        showLoading()
        setupPlayer(playableItem)
    }

    /**
     * Releases any existing player first, so at most one player and one ads loader exist at a
     * time. The data source factory is rebuilt with a fresh bandwidth meter and the configured
     * user agent on every call.
     */
    fun setupPlayer(playableItem: PlayableItem) {
        if (player != null) {
            releasePlayer()
        }
        val bandwidthMeter: DefaultBandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        mediaDataSourceFactory = DefaultDataSourceFactory(
            context, DefaultHttpDataSourceFactory(
                Util.getUserAgent(context, PlayerConfig.userAgent),
                bandwidthMeter
            )
        )
        player = ExoPlayerFactory.newSimpleInstance(context)
        player?.apply {
            addListener(this@BasePlayerView)
            // A view whose last state was paused stays paused on the new player; otherwise the
            // view model's autoPlay setting decides.
            playWhenReady = if (playerState == PlaybackState.PAUSED) {
                false
            } else {
                playerViewModel.autoPlay
            }
        }
        findViewById<BasePlayerControlView>(R.id.playerControlView).setPlayer(player)
        findViewById<PlayerView>(R.id.playerView).setPlayer(player)

        // The thumbnail stays visible over the video until the player is ready with playWhenReady
        // set, or reappears when playback ends.
        findViewById<ImageView>(R.id.thumbnailView).apply {
            Glide.with(this.context).load(playableItem.thumbnailUrl)
                .transition(DrawableTransitionOptions.with(CrossFadeFactory()))
                .into(this)
            this.visibility = VISIBLE
        }
    }

    /**
     * Does nothing harmful when nothing was built: each step checks for null. The ad is paused and
     * the loader released before the player it is bound to.
     */
    fun releasePlayer() {
        if (adsLoader != null) {
            adsLoader!!.pauseAd()
            adsLoader!!.release()
            adsLoader = null
        }
        findViewById<BasePlayerControlView>(R.id.playerControlView).setPlayer(null)
        player?.release()
        player = null
    }

    /**
     * Does nothing when the view model has no current item.
     */
    fun resumePlayback() {
        playerViewModel.currentItem?.run {
            // When the current item's stream type is 1, only the stream is reloaded and the player
            // is built without preparing. Any other type rebuilds and prepares at once, resuming
            // from the saved position.
            if (streamType == 1) {
                playerViewModel.currentItem?.run {
                    playerViewModel.loadStreamer(id, playerViewModel.autoPlay)
                }
                showLoading()
                setupPlayer(this)
            } else {
                showLoading()
                setupPlayer(this)
                startPlayback(this)
                // Paired with the PlayerView onPause call in onStop.
                findViewById<PlayerView>(R.id.playerView)?.onResume()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The orientation sensor is listened to only while the view is attached.
        rotationWatcher.run { if (this.canDetectOrientation()) this.enable() }
        // Both observers are bound to lifecycleOwner, so they receive values only while that owner
        // is at least started.
        playerViewModel.stateLiveData.observe(lifecycleOwner, StateObserver(this))
        playerViewModel.playableItemLiveData.observe(lifecycleOwner, PlayableItemObserver(this))
        // If the owner is already started, adding the observer delivers ON_START at once, so
        // attaching to a running screen triggers onStart and resumePlayback.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the lifecycle observer stops ON_START and ON_STOP from rebuilding or releasing
        // the player after detach. The sensor and LiveData observers are let go as well, and
        // onAttachedToWindow takes them up again.
        playerViewModel.disposables.clear()
        rotationWatcher.disable()
        playerViewModel.stateLiveData.removeObservers(lifecycleOwner)
        playerViewModel.playableItemLiveData.removeObservers(lifecycleOwner)
        lifecycleOwner.lifecycle.removeObserver(this)
    }

    /**
     * Runs after this view is inflated from XML, once the children added in init exist. The play,
     * pause and fullscreen buttons all go to the control view's onControlClick, and PlayerView's
     * built-in controller is turned off so only the custom control view is shown.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<BasePlayerControlView>(R.id.playerControlView).apply {
            playerView = this@BasePlayerView
            setShowTimeoutMs(DEFAULT_VALUE)

            findViewById<ImageButton>(R.id.playButton).setOnClickListener {
                onControlClick(it)
            }
            findViewById<ImageButton>(R.id.pauseButton).setOnClickListener {
                onControlClick(it)
            }
            findViewById<FrameLayout>(R.id.toggleFullscreen).setOnClickListener {
                onControlClick(it)
            }
        }

        findViewById<PlayerView>(R.id.playerView).apply {
            this.useController = false
            this.videoSurfaceView?.setOnClickListener(VideoSurfaceClickListener(this@BasePlayerView))
        }
    }

    /**
     * In portrait the height is forced from the width: a width of 1080 gives 1080 × 0.5625 =
     * 607.5, truncated to 607, both exact. In landscape the parent's specs pass through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (viewState == 1) {
            val defaultWidth: Int = MeasureSpec.getSize(widthMeasureSpec)
            val defaultHeight: Int = (defaultWidth * 0.5625).toInt()
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(defaultWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        super.onPlayerError(error)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        // The screen stays on whenever the player is ready, whether or not it is playing.
        keepScreenOn = playbackState == Player.STATE_READY

        // On STATE_READY the control view first receives READY and then STARTED or PAUSED,
        // depending on playWhenReady.
        when(playbackState) {
            Player.STATE_READY -> {
                findViewById<ProgressBar>(R.id.progressView).visibility = GONE
                playerState = PlaybackState.READY
                findViewById<BasePlayerControlView>(R.id.playerControlView).setPlayBackState(PlaybackState.READY)

                if (playWhenReady) {
                    findViewById<BasePlayerControlView>(R.id.playerControlView).setPlayBackState(PlaybackState.STARTED)
                    playerState = PlaybackState.STARTED
                    if (findViewById<ImageView>(R.id.thumbnailView).visibility == VISIBLE) {
                        findViewById<ImageView>(R.id.thumbnailView).visibility = GONE
                    }
                    playerViewListener?.onPlaying()
                } else {
                    findViewById<BasePlayerControlView>(R.id.playerControlView).setPlayBackState(PlaybackState.PAUSED)
                    playerState = PlaybackState.PAUSED
                    playerViewListener?.onPaused()
                }
            }
            Player.STATE_BUFFERING -> {
                findViewById<ProgressBar>(R.id.progressView).visibility = VISIBLE
                playerState = PlaybackState.BUFFERING
                findViewById<BasePlayerControlView>(R.id.playerControlView).setPlayBackState(PlaybackState.BUFFERING)
            }
            Player.STATE_IDLE -> { showThumbnail() }
            // Clearing the saved position makes the next startPlayback start from the default
            // position, and makes onStop skip saving until startPlayback records a position again.
            Player.STATE_ENDED -> {
                findViewById<ImageView>(R.id.thumbnailView).visibility = VISIBLE
                windowIndex = C.INDEX_UNSET
                contentPosition = C.TIME_UNSET
                playerState = 7
                findViewById<BasePlayerControlView>(R.id.playerControlView).setPlayBackState(7)
                playerViewListener?.onCompleted()
            }
            else -> showThumbnail()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // resumePlayback's showLoading resets playerState, so a stream paused before ON_STOP is
        // paused again here.
        val paused = playerState == PlaybackState.PAUSED
        resumePlayback()
        if (paused) player?.playWhenReady = false
    }

    /**
     * The position must be read before releasePlayer nulls the player. It is saved only once
     * startPlayback has set windowIndex and no STATE_ENDED has cleared it since.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        if (windowIndex != C.INDEX_UNSET) {
            player?.run {
                windowIndex = currentWindowIndex
                this@BasePlayerView.contentPosition = max(0L, currentPosition)
            }
        }
        findViewById<PlayerView>(R.id.playerView)?.onPause()
        releasePlayer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {

    }

    /**
     * This override and those after it up to onTracksChanged only call the Player.EventListener
     * default methods.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        super.onLoadingChanged(isLoading)
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        super.onPlaybackParametersChanged(playbackParameters)
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
    }

    override fun onPositionDiscontinuity(reason: Int) {
        super.onPositionDiscontinuity(reason)
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        super.onRepeatModeChanged(repeatMode)
    }

    override fun onSeekProcessed() {
        super.onSeekProcessed()
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        super.onShuffleModeEnabledChanged(shuffleModeEnabled)
    }

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
        super.onTimelineChanged(timeline, manifest, reason)
    }

    override fun onTracksChanged(
        trackGroups: TrackGroupArray,
        trackSelections: TrackSelectionArray
    ) {
        super.onTracksChanged(trackGroups, trackSelections)
    }

    /**
     * viewState 2 makes onMeasure use the parent's full size. The flags hide the status bar and
     * enter sticky immersive mode, while the orientation request lets the sensor choose either
     * landscape direction.
     */
    fun enterLandscape() {
        viewState = 2
        findViewById<BasePlayerControlView>(R.id.playerControlView).apply {
            setFullscreenMode(true)
        }
        playerViewListener?.onLandScape()
        (context as? Activity)?.requestedOrientation = SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        @Suppress("DEPRECATION")
        systemUiVisibility = (SYSTEM_UI_FLAG_LAYOUT_STABLE
                or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or SYSTEM_UI_FLAG_FULLSCREEN
                or SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /**
     * Resets all system UI flags except LAYOUT_FULLSCREEN, which leaves the status bar visible
     * while the layout keeps extending beneath it.
     */
    fun enterPortrait() {
        viewState = 1
        findViewById<BasePlayerControlView>(R.id.playerControlView).apply {
            setFullscreenMode(false)
        }
        playerViewListener?.onPortrait()
        (context as? Activity)?.requestedOrientation = SCREEN_ORIENTATION_SENSOR_PORTRAIT
        @Suppress("DEPRECATION")
        systemUiVisibility = SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * Only takes effect for observers registered on the next attach; see the note on the field.
     */
    fun setLifeCycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    /**
     * Holds a single listener; a new call replaces the previous one.
     */
    fun setPlayerViewListener(listener: PlayerCallbacks) {
        this.playerViewListener = listener
    }
}
