/*
 * Drives ExoPlayer's PlayerControlView from a small set of playback states. An owner sets
 * playerView and pushes states through setPlayBackState, which shows or hides the play, pause,
 * seek bar and fullscreen views and sets the auto-hide timeout. Clicks passed to onControlClick
 * read playerView's playerState and viewState, then call back into it to start, pause, resume or
 * switch orientation. Every child lookup goes through getCachedView.
 */
package com.weldalia.streamingplayer.presentation.player

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.exoplayer2.ui.PlayerControlView
import com.tdg.htv.R

class BasePlayerControlView(ctx: Context, attrs: AttributeSet) : PlayerControlView(ctx, attrs) {
    /**
     * Maps a view id to the child found for it. Only non-null lookups are stored, and entries are
     * never removed.
     */
    private val viewCache = LinkedHashMap<Int, View?>()
    /**
     * Set by the owner. While it is null, clicks on play, pause and fullscreen do nothing.
     */
    var playerView: BasePlayerView? = null

    /**
     * Reacts only when this view itself changes, fading to alpha 1 on VISIBLE and to 0 otherwise.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (changedView == this) {
            if (visibility == View.VISIBLE) {
                changedView.animate().alpha(1.0f)
            } else {
                changedView.animate().alpha(0.0f)
            }
        }
        super.onVisibilityChanged(changedView, visibility)
    }

    /**
     * ExoPlayer treats a non-positive showTimeoutMs as no auto-hide, so the branches that set 0
     * keep the controls up. BUFFERING and READY neither call show() nor change the timeout, and
     * READY leaves the seek bar unchanged.
     */
    fun setPlayBackState(playBackState: Int) {
        when (playBackState) {
            // Each cast throws if the layout lacks the id or holds another view type there.
            PlaybackState.IDLE -> {
                show()
                showTimeoutMs = 0
                (getCachedView(R.id.playButton) as ImageButton).visibility = View.GONE
                (getCachedView(R.id.pauseButton) as ImageButton).visibility = View.GONE
                (getCachedView(R.id.seekBarView) as LinearLayout).visibility = View.INVISIBLE
                (getCachedView(R.id.toggleFullscreen) as FrameLayout).visibility = View.INVISIBLE
            }
            PlaybackState.BUFFERING -> {
                (getCachedView(R.id.playButton) as ImageButton).visibility = View.GONE
                (getCachedView(R.id.pauseButton) as ImageButton).visibility = View.GONE
                (getCachedView(R.id.seekBarView) as LinearLayout).visibility = View.INVISIBLE
                (getCachedView(R.id.toggleFullscreen) as FrameLayout).visibility = View.INVISIBLE
            }
            PlaybackState.READY -> {
                (getCachedView(R.id.pauseButton) as ImageButton).visibility = View.GONE
                (getCachedView(R.id.playButton) as ImageButton).visibility = View.VISIBLE
                (getCachedView(R.id.toggleFullscreen) as FrameLayout).visibility = View.VISIBLE
            }
            PlaybackState.STARTED -> {
                show()
                // This restores auto-hide after IDLE, PAUSED or ERROR set the timeout to 0. A
                // positive timeout set elsewhere is kept.
                if (showTimeoutMs <= 0) {
                    showTimeoutMs = 2500
                }
                // The seek bar is hidden when playerView reports isLiveOrOtherStream. A null
                // playerView leaves it visible.
                if (playerView != null && playerView?.isLiveOrOtherStream() == true) {
                    (getCachedView(R.id.seekBarView) as LinearLayout).visibility = View.INVISIBLE
                } else {
                    (getCachedView(R.id.seekBarView) as LinearLayout).visibility = View.VISIBLE
                }
                (getCachedView(R.id.pauseButton) as ImageButton).visibility = View.VISIBLE
                (getCachedView(R.id.playButton) as ImageButton).visibility = View.GONE
            }
            PlaybackState.PAUSED -> {
                show()
                showTimeoutMs = 0
                (getCachedView(R.id.pauseButton) as ImageButton).visibility = View.GONE
                (getCachedView(R.id.playButton) as ImageButton).visibility = View.VISIBLE
                if (playerView != null && playerView?.isLiveOrOtherStream() == true) {
                    (getCachedView(R.id.seekBarView) as LinearLayout).visibility = View.INVISIBLE
                } else {
                    (getCachedView(R.id.seekBarView) as LinearLayout).visibility = View.VISIBLE
                }
            }
            PlaybackState.ERROR -> {
                show()
                showTimeoutMs = 0
                (getCachedView(R.id.playButton) as ImageButton).visibility = View.VISIBLE
                (getCachedView(R.id.pauseButton) as ImageButton).visibility = View.GONE
                (getCachedView(R.id.seekBarView) as LinearLayout).visibility = View.INVISIBLE
            }
            else -> {
                // other states leave the controls unchanged
            }
        }
    }

    /**
     * Swaps the icon on the toggle's first child, which must be an ImageView. The right margin
     * becomes 32 dp in fullscreen and 8 dp otherwise, and the bottom margin is 8 dp either way.
     */
    fun setFullscreenMode(fullscreen: Boolean) {
        if (fullscreen) {
            ((getCachedView(R.id.toggleFullscreen) as FrameLayout).getChildAt(0) as ImageView)
                .setImageResource(com.google.android.exoplayer2.R.drawable.exo_controls_fullscreen_exit)
            val mRightMargin = dpToPx(context, 32)
            val bottom = dpToPx(context, 8)
            // The params are edited in place and then assigned back, because setLayoutParams
            // triggers the relayout. The params must be MarginLayoutParams.
            val flp = (getCachedView(R.id.toggleFullscreen) as FrameLayout).layoutParams
            (flp as ViewGroup.MarginLayoutParams).setMargins(0, 0, mRightMargin, bottom)
            (getCachedView(R.id.toggleFullscreen) as FrameLayout).layoutParams = flp
        } else {
            ((getCachedView(R.id.toggleFullscreen) as FrameLayout).getChildAt(0) as ImageView)
                .setImageResource(com.google.android.exoplayer2.R.drawable.exo_controls_fullscreen_enter)
            val mRight = dpToPx(context, 8)
            val bottom = dpToPx(context, 8)
            val flp = (getCachedView(R.id.toggleFullscreen) as FrameLayout).layoutParams
            (flp as ViewGroup.MarginLayoutParams).setMargins(0, 0, mRight, bottom)
            (getCachedView(R.id.toggleFullscreen) as FrameLayout).layoutParams = flp
        }
    }

    // Event Listener
    fun onControlClick(view: View) {
        // Compares the clicked view with the cached children. A view matching none of them is
        // ignored.
        when (view) {
            getCachedView(R.id.playButton) -> {
                playerView?.let {
                    // IDLE only sets playWhenReady, which does nothing while player is null.
                    // PAUSED and ERROR call resumePlayback. Any other state is ignored.
                    when (it.playerState) {
                        PlaybackState.IDLE -> {
                            it.player?.playWhenReady = true
                        }
                        PlaybackState.PAUSED -> {
                            it.resumePlayback()
                        }
                        PlaybackState.ERROR -> {
                            it.resumePlayback()
                        }
                        else -> {
                            // do nothing
                        }
                    }
                }
            }
            getCachedView(R.id.pauseButton) -> {
                playerView?.let {
                    it.player?.playWhenReady = false
                }
            }
            getCachedView(R.id.toggleFullscreen) -> {
                playerView?.let {
                    // A viewState of 1 switches to landscape, and any other value switches to
                    // portrait.
                    if (it.viewState == 1) {
                        it.enterLandscape()
                    } else {
                        it.enterPortrait()
                    }
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    //================================
    // Helpers
    //================================
    companion object {
        /**
         * Integer math scales by densityDpi over the 160 dpi baseline and truncates. For example,
         * 32 dp at 480 dpi gives 96 px, and 8 dp at 213 dpi gives 1704/160 = 10 px.
         */
        fun dpToPx(context: Context, dp: Int): Int {
            return (dp * context.resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT)
        }
    }

     /**
      * A null result is not cached, so a missing id is searched again on every call.
      */
     fun getCachedView(id: Int): View? {
        // Create new cache or get from existing cache
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
