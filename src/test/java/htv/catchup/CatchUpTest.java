/*
 * Drives the catch-up screens against the local API server. Each test opens CatchUpActivity for a
 * channel, picks a day in its date list, and checks which intent a tap on a program row or an
 * airing row produces. It then builds PlayerActivity or CatchUpLevelDActivity from that intent and
 * inspects the views or the stream request the server recorded. setUp clears the server's request
 * log first, so request assertions see only the current test's traffic.
 */
package htv.catchup;

import static htv.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;

import com.squareup.picasso.PicassoProvider;
import com.tdg.htv.R;
import com.vellelia.htv.presentation.activities.CatchUpActivity;
import com.vellelia.htv.presentation.activities.CatchUpLevelDActivity;
import com.vellelia.htv.presentation.activities.PlayerActivity;

import htv.TestSupport;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import model.Program;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import server.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class CatchUpTest {
    /**
     * Parses in the default time zone, the same one day() formats in, so parsed program times and
     * day strings agree.
     */
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    LocalApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.clearRequests();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.tdg.htv.com.squareup.picasso");
    }

    /**
     * Today shifted by offset days in the given pattern. For example, offset -1 with yyyy-MM-dd
     * gives yesterday's date, and Calendar.add rolls months and years over.
     */
    static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    // What the Live TV catch-up button sends for a channel with catch-up.
    CatchUpActivity open(String code) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CatchUpActivity.class)
                .putExtra("channel_code", code).putExtra("channel_name", "Siam News 24");
        return Robolectric.buildActivity(CatchUpActivity.class, i).setup().get();
    }

    /**
     * The date list is taken to hold today at adapter position 6, so offset -1 taps position 5 and
     * offset 1 taps position 7. The second wait ends only when the first program starts on the
     * chosen day, which shows that the new day's schedule has replaced the old one.
     */
    CatchUpActivity openDay(int offset) {
        CatchUpActivity a = open("htv1");
        waitFor(() -> !a.programs.isEmpty() && a.dateList.findViewHolderForAdapterPosition(6 + offset) != null);
        a.dateList.findViewHolderForAdapterPosition(6 + offset).itemView.performClick();
        waitFor(() -> !a.programs.isEmpty() && a.programs.get(0).startTime.startsWith(day(offset, "yyyy-MM-dd")));
        return a;
    }

    /**
     * Builds a fresh row view from the adapter instead of finding one on screen. It clicks the
     * whole row when id is 0, or else the child with that id. It returns the intent the click
     * started, or null; getNextStartedActivity also takes it off the shadow's queue.
     */
    static Intent tap(android.app.Activity a, BaseAdapter adapter, int row, int id) {
        View v = adapter.getView(row, null, null);
        (id == 0 ? v : v.findViewById(id)).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Epoch milliseconds. Callers divide by 1000 where the stream request expects seconds.
     */
    static long ms(String time) throws Exception {
        return TIME.parse(time).getTime();
    }

    /**
     * Yesterday's program has ended, so its thumbnail plays catch-up. stime is the start in epoch
     * seconds and duration is in milliseconds, so a 06:00 to 07:00 program gives duration 3600000.
     */
    @Test
    public void endedProgramPlaysCatchUpStream() throws Exception {
        CatchUpActivity a = openDay(-1);
        assertEquals("Siam News 24", ((android.widget.TextView) a.findViewById(R.id.channel_name)).getText().toString());
        Program p = a.programs.get(1);
        Intent play = tap(a, a.programAdapter, 1, R.id.thum_frame);
        String stime = String.valueOf(ms(p.startTime) / 1000), duration = String.valueOf(ms(p.endTime) - ms(p.startTime));
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        waitFor(() -> shadowOf(player.videoview).getVideoPath() != null);
        // Recorded requests are paths without a host, so a dummy host is prepended to let Uri
        // parse the query. findFirst().get() throws if no stream request was made.
        Uri req = server.requests().stream().filter(r -> r.startsWith("/streamer/stream?")).map(r -> Uri.parse("http://h" + r)).findFirst().get();
        assertEquals("catchup", req.getQueryParameter("type"));
        assertEquals(stime, req.getQueryParameter("stime"));
        assertEquals(duration, req.getQueryParameter("duration"));
        assertEquals("http://localhost:18080/media/htv1/catchup.m3u8?stime=" + stime + "&duration=" + duration,
                shadowOf(player.videoview).getVideoPath());
        assertEquals(View.VISIBLE, player.loadingframe.getVisibility());
    }

    /**
     * The details intent is taken before the start time is broken, so it carries the intact
     * program. A row rebuilt from an unreadable time shows only the label after a space, and its
     * thumbnail starts nothing.
     */
    @Test
    public void unreadableStartTimeLeavesTheRowsShowing() {
        CatchUpActivity a = openDay(-1);
        Intent details = tap(a, a.programAdapter, 1, R.id.title_frame);
        a.programs.get(1).startTime = "5 am";
        View row = a.programAdapter.getView(1, null, null);
        assertEquals(" " + a.getString(R.string.time), ((android.widget.TextView) row.findViewById(R.id.time_txt)).getText().toString());
        row.findViewById(R.id.thum_frame).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        CatchUpLevelDActivity d = Robolectric.buildActivity(CatchUpLevelDActivity.class, details).setup().get();
        // The test expects eight airings. Airing 5 then gets an unreadable time, and its rebuilt
        // row must hide the play button.
        waitFor(() -> d.airings.size() == 8);
        d.airings.get(5).startTime = "5 am";
        assertEquals(View.GONE, d.airingAdapter.getView(5, null, null).findViewById(R.id.play_button).getVisibility());
    }

    /**
     * Opening a day loads today's schedule first and the chosen day's after it, so both requests
     * are logged. Tomorrow's first program has not aired, so its thumbnail opens the airings
     * screen with the program's toString as the catchup extra instead of playing.
     */
    @Test
    public void dateChangeLoadsThatDay() {
        CatchUpActivity a = openDay(1);
        assertTrue(server.requests().contains("/schedule?channel=htv1&date=" + day(0, "yyyy-MM-dd")));
        assertTrue(server.requests().contains("/schedule?channel=htv1&date=" + day(1, "yyyy-MM-dd")));
        // A later program opens its airings.
        Intent next = tap(a, a.programAdapter, 0, R.id.thum_frame);
        assertEquals(CatchUpLevelDActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(a.programs.get(0).toString(), next.getStringExtra("catchup"));
    }

    @Test
    public void failedLoadDialogFinishes() {
        // The unknown code makes the schedule load end in an error dialog. Its positive button
        // must finish the activity.
        CatchUpActivity a = open("nope");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
    }

    @Test
    public void liveRowAndAirings() throws Exception {
        CatchUpActivity a = openDay(0);
        long now = new Date().getTime();
        // The live row is the first program whose end is after now. This relies on today's
        // schedule covering the current moment.
        int live = 0;
        while (ms(a.programs.get(live).endTime) <= now) live++;
        // A live row plays the channel live and passes its content id rather than a start time.
        Intent play = tap(a, a.programAdapter, live, R.id.thum_frame);
        assertEquals("live", play.getStringExtra("type"));
        assertEquals("101", play.getStringExtra("channel_id"));

        Intent details = tap(a, a.programAdapter, live, R.id.title_frame);
        CatchUpLevelDActivity d = Robolectric.buildActivity(CatchUpLevelDActivity.class, details).setup().get();
        waitFor(() -> d.airings.size() == 8);
        // Airings are requested by an id made of the channel code, the day as yyyyMMdd and the row
        // index, e.g. htv1-<yyyyMMdd>-3 for row 3.
        assertTrue(server.requests().contains("/airings?program=htv1-" + day(0, "yyyyMMdd") + "-" + live));
        // Airing row 6 is the current one and plays live. Row 5 is past, so it plays catch-up from
        // its start in seconds.
        assertEquals("live", tap(d, d.airingAdapter, 6, 0).getStringExtra("type"));
        Intent old = tap(d, d.airingAdapter, 5, 0);
        assertEquals("catchup", old.getStringExtra("type"));
        assertEquals(String.valueOf(ms(d.airings.get(5).startTime) / 1000), old.getStringExtra("stime"));
    }

    @Test
    public void playerFailureToastsAndFinishes() {
        // An id the server cannot stream, so the player shows the toast and finishes.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("type", "live").putExtra("channel_id", "999");
        PlayerActivity p = Robolectric.buildActivity(PlayerActivity.class, i).setup().get();
        waitFor(p::isFinishing);
        assertEquals("Can't Play", ShadowToast.getTextOfLatestToast());
    }
}
