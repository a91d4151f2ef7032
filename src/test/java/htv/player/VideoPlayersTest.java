/*
 * Plays URLs through ExoPlayerActivity and ExoPlayerView on the SimpleExoPlayer shown here, whose
 * prepare() reports buffering and then ready on a later looper message, so each test waits for
 * STATE_READY with waitFor. The activity takes its URL from the video_uri extra. The view is given
 * URLs through playUrl and keeps one player across them. The tests read back the source type and
 * URI that were prepared, the play-when-ready flag, release on destroy and the looping restart
 * after a stream end.
 */
package htv.player;

import static htv.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.player.LoopingPlayerListener;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.vellelia.htv.presentation.activities.ExoPlayerActivity;
import com.vellelia.htv.presentation.customs.ExoPlayerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The full-screen player activity and the player view on the ExoPlayer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayersTest {
    /**
     * The file endings are what viewPicksTheSourceByUrlType varies: .m3u8, .mpd, .mp4 and .ism.
     */
    private static final String H = "http://127.0.0.1:18080/", HLS = H + "live/ch1.m3u8";

    private ActivityController<ExoPlayerActivity> activity(String uri) {
        Intent i = new Intent(Intent.ACTION_VIEW).setClassName("com.tdg.htv", ExoPlayerActivity.class.getName());
        // With no URI the extra is left out altogether, which the bare activity in the first test
        // relies on.
        if (uri != null) i.putExtra("video_uri", uri);
        return Robolectric.buildActivity(ExoPlayerActivity.class, i).setup();
    }

    private ExoPlayerView view() {
        // The host activity is only built, not taken through its lifecycle, and the view gets no
        // attribute set.
        return new ExoPlayerView(Robolectric.buildActivity(Activity.class).get(), null);
    }

    private static Uri uriOf(SimpleExoPlayer p) {
        return ((BaseMediaSource) p.getMediaSource()).getUri();
    }

    @Test
    public void activityPlaysHlsUriAndReleasesOnDestroy() {
        ActivityController<ExoPlayerActivity> c = activity(HLS);
        SimpleExoPlayer p = c.get().player;
        assertTrue(p.getMediaSource() instanceof HlsMediaSource);
        assertEquals(Uri.parse(HLS), uriOf(p));
        waitFor(() -> p.getPlaybackState() == Player.STATE_READY);
        assertTrue(p.getPlayWhenReady());
        assertFalse(p.isReleased());
        c.destroy();
        assertTrue(p.isReleased());

        ExoPlayerActivity bare = activity(null).get();
        // Idling the main looper would let a pending prepare turn ready; the bare player stays
        // idle with no source, so nothing was prepared.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(bare.player.getMediaSource());
        assertEquals(Player.STATE_IDLE, bare.player.getPlaybackState());
    }

    @Test
    public void streamEndRestartsTheLoopingSource() {
        ExoPlayerActivity a = activity(HLS).get();
        SimpleExoPlayer p = a.player;
        waitFor(() -> p.getPlaybackState() == Player.STATE_READY);
        // The current source is wrapped in a new LoopingMediaSource, which the listener must
        // prepare again when the stream ends.
        LoopingMediaSource loop = new LoopingMediaSource(p.getMediaSource());
        new LoopingPlayerListener(a, loop).onPlayerStateChanged(true, Player.STATE_ENDED);
        assertSame(loop, p.getMediaSource());
        // Prepare goes through buffering to ready on a posted message, so reaching ready with
        // play-when-ready set shows the restart happened.
        waitFor(() -> p.getPlaybackState() == Player.STATE_READY && p.getPlayWhenReady());
    }

    @Test
    public void viewPlaysHlsWithProgressWhileBufferingAndReusesPlayer() {
        ExoPlayerView v = view();
        v.playUrl(HLS);
        SimpleExoPlayer p = v.player;
        List<String> seen = new ArrayList<>();
        // Added after playUrl, the listener still sees the first buffering report, because the
        // player posts its notifications and reads its listeners only when the message runs; each
        // entry pairs the state with the bar's visibility at that moment, as 2:0 for buffering
        // with the bar visible.
        p.addListener(new Player.EventListener() {
            @Override public void onPlayerStateChanged(boolean playWhenReady, int state) {
                seen.add(state + ":" + v.progressBar.getVisibility());
            }
        });
        assertTrue(p.getMediaSource() instanceof HlsMediaSource);
        waitFor(() -> p.getPlaybackState() == Player.STATE_READY);
        assertTrue(seen.contains(Player.STATE_BUFFERING + ":" + View.VISIBLE));
        assertEquals(View.GONE, v.progressBar.getVisibility());
        assertTrue(p.getPlayWhenReady());

        String next = H + "live/ch2.m3u8";
        v.playUrl(next);
        assertSame(p, v.player);
        assertEquals(Uri.parse(next), uriOf(p));
        waitFor(() -> p.getPlaybackState() == Player.STATE_READY);
        // An idle report with the bar hidden shows the switch went through idle between the two
        // streams.
        assertTrue(seen.contains(Player.STATE_IDLE + ":" + View.GONE));
    }

    @Test
    public void viewPicksTheSourceByUrlType() {
        ExoPlayerView v = view();
        v.playUrl(H + "vod/a.mpd");
        assertTrue(v.player.getMediaSource() instanceof DashMediaSource);
        v.playUrl(H + "vod/a.mp4");
        assertTrue(v.player.getMediaSource() instanceof ExtractorMediaSource);

        ExoPlayerView ss = view();
        // A fresh view is used so no earlier source is left behind for the null check.
        assertThrows(IllegalStateException.class, () -> ss.playUrl(H + "vod/a.ism"));
        assertNull(ss.player.getMediaSource());
    }
}
