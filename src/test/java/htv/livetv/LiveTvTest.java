/*
 * Drives the home screen's live TV list in Robolectric against the server from TestSupport, whose
 * recorded request paths the tests check. Each test opens HomeActivity through open(), which waits
 * for the six served channel rows. The tests then find rows by their shown name and act on them
 * through clicks, the category popup or lifecycle steps. waitFor runs the main thread until its
 * condition holds, so clicks and server answers take effect inside it. MainFragment's static
 * fields outlive a test, so setUp clears the chosen channel.
 */
package htv.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.squareup.picasso.PicassoProvider;
import com.tdg.htv.R;
import com.vellelia.htv.presentation.activities.CatchUpActivity;
import com.vellelia.htv.presentation.activities.HomeActivity;
import com.vellelia.htv.presentation.fragment.MainFragment;
import com.weldalia.streamingplayer.presentation.player.BasePlayerView;

import htv.TestSupport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import util.FavoriteStore;
import util.FontLoader;

@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {
    /**
     * Kept as a field so controlsFollowThePlayerState can step the lifecycle after open() has
     * built the activity.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private RecyclerView grid;

    @Before
    public void setUp() {
        TestSupport.server();
        // Registers Picasso's provider under the app's authority, so Picasso has its context when
        // the rows load their images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.tdg.htv.com.squareup.picasso");
        // A static field keeps its value from one test to the next in the same run, so the channel
        // picked by an earlier test is cleared here.
        MainFragment.channel = null;
    }

    @After
    public void tearDown() {
        if (System.getProperty("htv.data") != null) TestSupport.restart(null);
    }

    private void open() {
        // setup() takes the activity through create, start, resume and visible; the wait for six
        // child views means the served list has been bound and laid out.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        grid = (RecyclerView) home.findViewById(R.id.streaming_gridview);
        TestSupport.waitFor(() -> grid.getChildCount() == 6);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches only the row views the grid has laid out, not every adapter item, and fails the
     * test with the missing name as the message.
     */
    private View row(String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i), R.id.rowchannel_name).equals(name)) return grid.getChildAt(i);
        }
        throw new AssertionError(name);
    }

    private ListView popup() {
        return TestSupport.categoryPopup().findViewById(R.id.ls);
    }

    private BasePlayerView player() {
        return (BasePlayerView) home.findViewById(R.id.tvPlayerView);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        // The condition is already true, so waitFor only lets the main thread run the work the
        // click queued before the next assertion.
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void listsServedChannelsAndPlaysTappedOne() {
        open();
        assertEquals("1,520 viewers", text(row("Siam News 24"), R.id.rowchannel_concurrent));
        assertEquals(View.GONE, home.findViewById(R.id.streaming_loadinghorizontallistview).getVisibility());
        // Requests made while opening are cleared, so the check below sees only those caused by
        // the tap.
        TestSupport.server().clearRequests();
        row("Lakorn Plus").performClick();
        TestSupport.waitFor(() -> player().getPlayer() != null && player().getPlayer().getPlaybackState() == Player.STATE_READY);
        assertEquals("Lakorn Plus", text(home.getWindow().getDecorView(), R.id.streaming_titlevideo));
        // The id must appear as a whole query parameter; the ampersands on both sides keep an id
        // such as 1030 from matching 103.
        assertTrue(TestSupport.server().requests().stream().anyMatch(r -> r.startsWith("/streamer/stream") && r.contains("&id=103&")));
        assertTrue(player().getPlayer().getPlayWhenReady());
        // 4 is the state that goes with the pause button being shown, as
        // controlsFollowThePlayerState checks.
        assertEquals(4, player().getPlayerState());
        assertEquals("http://localhost:18080/media/htv3/live.m3u8",
                ((com.google.android.exoplayer2.source.BaseMediaSource) player().getPlayer().getMediaSource()).getUri().toString());
        assertEquals("Prime-time lakorn dramas and reruns.", text(home.getWindow().getDecorView(), R.id.streaming_textinfo));
        // The first list may come before the categories; shown again, it has the served title.
        click(R.id.streaming_buttonfav);
        click(R.id.streaming_buttonall);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 6);
        assertEquals("All Channels", text(home.getWindow().getDecorView(), R.id.streaming_categorytitle));
    }

    @Test
    public void categoryPopupReloadsTheList() {
        open();
        ListView list = popup();
        assertEquals("All Channels", list.getAdapter().getItem(0));
        // Position 1 is the first entry after All Channels; here it is News, which the server
        // answers with two channels.
        shadowOf(list).performItemClick(1);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("News", text(home.getWindow().getDecorView(), R.id.streaming_categorytitle));
        // The category goes out as a lowercase query value on /channels.
        assertTrue(TestSupport.server().requests().contains("/channels?category=news"));
    }

    @Test
    public void lateCategoryAnswerLandsOnTheMainThreadAndKeepsTheCatalog() throws Exception {
        // One favourite code is saved before the activity starts, so the favourites view checked
        // at the end has known content.
        FavoriteStore.save(RuntimeEnvironment.getApplication(), "favorite_code", new ArrayList<>(Arrays.asList("sc-htv6")));
        open();
        ListView categories = popup();
        TestSupport.server().clearRequests();
        shadowOf(categories).performItemClick(1); // News
        long end = System.currentTimeMillis() + 10_000; // without running the main thread, so not waitFor
        while (TestSupport.server().requests().stream().noneMatch(r -> r.startsWith("/ccu")) && System.currentTimeMillis() < end) Thread.sleep(10);
        Thread.sleep(300); // answered, while the main thread has not run yet
        // Still the six rows of the first list: the category answer has not been applied off the
        // main thread.
        assertEquals(6, grid.getAdapter().getItemCount());
        // With the server stopped, the next request gets no answer, so only the queued news answer
        // can change the grid.
        TestSupport.server().stop();
        try {
            // The static FontLoader.categoryButton opens the category dialog, which is then read
            // as the latest AlertDialog.
            FontLoader.categoryButton.performClick();
            shadowOf((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ls)).performItemClick(0); // All, not answered
            // Picking All and then running the main thread still shows the two news rows, because
            // the queued news answer is the only one that arrives.
            TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 2); // the news answer
            click(R.id.streaming_buttonfav);
            // The favourites view still finds sc-htv6 in the catalog after the news answer
            // replaced the grid.
            assertEquals(2, grid.getAdapter().getItemCount()); // Baan Suk Family and the add tile
        } finally {
            // Runs even when an assertion fails, so the server stopped above is restarted for the
            // later tests.
            TestSupport.restart(null);
        }
    }

    @Test
    public void badCountResponseHidesTheCounts() throws Exception {
        Path dir = Files.createTempDirectory("htv-data");
        // Each served JSON file is copied with every "viewers":<digits>, field cut out, so
        // "viewers":1520, disappears whole; a viewers field last in its object, with no comma
        // after it, is kept.
        for (Path f : Files.newDirectoryStream(Paths.get("stubs/data"), "*.json")) {
            Files.writeString(dir.resolve(f.getFileName()), Files.readString(f).replaceAll("\"viewers\":\\d+,", ""));
        }
        // The server is restarted to serve the edited copies.
        TestSupport.restart(dir.toString());
        open();
        // With no count in the answer, the row shows an empty string instead of a number of
        // viewers.
        assertEquals("", text(row("Siam News 24"), R.id.rowchannel_concurrent));
    }

    @Test
    public void controlsFollowThePlayerState() {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // Robolectric's SensorManager has no sensors until one is added, so the accelerometer is
        // added before open().
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        open();
        assertEquals(1, shadowOf(sensors).getListeners().size()); // the player's rotation watcher
        TestSupport.waitFor(() -> player().getPlayerState() == 4);
        assertEquals(View.VISIBLE, home.findViewById(R.id.pauseButton).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.playButton).getVisibility());
        click(R.id.pauseButton);
        TestSupport.waitFor(() -> player().getPlayerState() == 5);
        assertEquals(View.VISIBLE, home.findViewById(R.id.playButton).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.pauseButton).getVisibility());
        controller.pause().stop().start().resume(); // the paused stream stays paused
        TestSupport.waitFor(() -> player().getPlayer() != null && player().getPlayer().getPlaybackState() == Player.STATE_READY);
        assertEquals(5, player().getPlayerState());
        assertFalse(player().getPlayer().getPlayWhenReady());
        click(R.id.playButton);
        TestSupport.waitFor(() -> player().getPlayerState() == 4);

        click(R.id.toggleFullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, home.getRequestedOrientation());
        assertEquals(View.GONE, home.findViewById(R.id.streaming_buttomframe).getVisibility());
        assertEquals(View.GONE, MainFragment.getHeaderLayout().getVisibility());
        assertTrue(MainFragment.isFullScreen);
        click(R.id.toggleFullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, home.getRequestedOrientation());
        assertEquals(View.VISIBLE, home.findViewById(R.id.streaming_buttomframe).getVisibility());
        assertFalse(MainFragment.isFullScreen);
        controller.pause().stop().destroy();
        // Destroying the activity must unregister the rotation watcher, leaving no sensor listener
        // behind.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void infoShareAndCatchUpButtons() {
        open();
        click(R.id.streaming_infobutton);
        assertEquals(View.VISIBLE, home.findViewById(R.id.streaming_infoframe).getVisibility());
        click(R.id.streaming_donebutton);
        assertEquals(View.GONE, home.findViewById(R.id.streaming_infoframe).getVisibility());
        click(R.id.streaming_sharebutton);
        // Robolectric records started activities instead of launching them; the share sends a
        // chooser whose wrapped intent carries the share_link text.
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(home.getString(R.string.share_link),
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // These row clicks are not followed by waitFor, so the catch-up button's enabled state
        // must be set during the click itself.
        row("Chao Phraya News").performClick();
        assertFalse(home.findViewById(R.id.streaming_catchupbutton).isEnabled());
        row("Siam News 24").performClick();
        assertTrue(home.findViewById(R.id.streaming_catchupbutton).isEnabled());
        click(R.id.streaming_catchupbutton);
        Intent catchUp = shadowOf(home).getNextStartedActivity();
        assertEquals(CatchUpActivity.class.getName(), catchUp.getComponent().getClassName());
        // Catch-up receives the selected row's code and shown name; for Siam News 24 the code is
        // htv1.
        assertEquals("htv1", catchUp.getStringExtra("channel_code"));
        assertEquals("Siam News 24", catchUp.getStringExtra("channel_name"));
    }
}
