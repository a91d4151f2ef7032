/*
 * Checks favourite channels end to end. HomeActivity runs against the local server, the Live TV
 * page is switched to Favourites, channels are added through the favourite dialog or
 * AddFavoriteActivity, and they are removed in delete mode. FavoriteStore under key favorite_code
 * is read to see what was saved. The helpers follow each click with waitFor(() -> true), so posted
 * work runs before the next assertion. names() joins the grid's row names with '|', so an empty
 * last field is the add tile. Further tests cover the adapter alone, the view model's reply to a
 * wrong answer, the duplicate and count limits, and migration from older storage.
 */
package htv.favorites;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.guide.ui.ChannelAdapter;

import com.squareup.picasso.PicassoProvider;
import com.tdg.htv.R;
import com.vellelia.htv.presentation.activities.AddFavoriteActivity;
import com.vellelia.htv.presentation.activities.HomeActivity;
import com.vellelia.htv.presentation.fragment.MainFragment;
import com.vellelia.htv.presentation.fragment.springboard.SpringboardFragmentViewModel;

import htv.TestSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import model.Channel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import util.FavoriteStore;

/** Favourites through the Live TV tab (playing channel: Baan Suk Family, sc-htv6) and AddFavoriteActivity. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> home;
    private RecyclerView grid;

    @Before
    public void setUp() {
        TestSupport.server();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.tdg.htv.com.squareup.picasso");
        // MainFragment.channel is static and outlives a test in the same JVM, so it is cleared to
        // let each home start without a picked channel.
        MainFragment.channel = null;
    }

    private void start() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        grid = (RecyclerView) home.get().findViewById(R.id.streaming_gridview);
        // Six channels in the adapter and at least one laid-out row are needed before any tap
        // lands on real rows.
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 6 && grid.getChildCount() > 0);
        // the categories must have come too: a late answer switches the page back from Favourites
        TestSupport.categoryPopup().dismiss();
    }

    /**
     * A condition that already holds still idles the main looper once for 10 ms, which runs the
     * work the click posted.
     */
    private void click(int id) {
        home.get().findViewById(id).performClick();
        TestSupport.waitFor(() -> true);
    }

    private void tap(RecyclerView list, int position) {
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.waitFor(() -> true);
    }

    private void addFromDialog() {
        click(R.id.streaming_favouritebutton);
        ViewGroup layout = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_truemove_layout);
        // The last child of the dialog's layout is the entry that stores the playing channel, as
        // the next assertion shows.
        layout.getChildAt(layout.getChildCount() - 1).performClick();
        TestSupport.waitFor(() -> true);
    }

    private static List<String> stored() {
        return FavoriteStore.load(RuntimeEnvironment.getApplication(), "favorite_code");
    }

    private static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * The add activity finishes once a pick is stored and stays open when the pick is refused,
     * which the tests read through isFinishing.
     */
    private AddFavoriteActivity pick(int position) {
        AddFavoriteActivity add = Robolectric.buildActivity(AddFavoriteActivity.class).setup().get();
        RecyclerView list = add.findViewById(R.id.addfavorite_grid);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 6);
        tap(list, position);
        return add;
    }

    private String names() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // p copies i because the lambda needs an effectively final local. Each row is waited
            // for because RecyclerView has holders only for laid-out rows.
            int p = i;
            TestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(p) != null);
            s.append(((TextView) grid.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.rowchannel_name)).getText()).append('|');
        }
        return s.toString();
    }

    private String title() {
        return ((TextView) home.get().findViewById(R.id.streaming_categorytitle)).getText().toString();
    }

    /**
     * With one favourite plus the add tile, names() gives "Baan Suk Family||". The title counts
     * only real channels, so it reads (1) there and not (2).
     */
    @Test
    public void addListAndDeleteThroughTheApp() {
        start();
        addFromDialog();
        assertEquals(Arrays.asList("sc-htv6"), stored());
        click(R.id.streaming_categorybutton1);
        assertEquals("Baan Suk Family||", names());
        assertEquals("Favourites (1)", title());

        tap(grid, 1); // the add tile
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(AddFavoriteActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pick(5).isFinishing()); // Siam News 24
        // Pausing and resuming stands in for coming back from AddFavoriteActivity. Home then shows
        // the stored list again, now two channels plus the add tile.
        home.pause().resume();
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals("Baan Suk Family|Siam News 24||", names());
        assertEquals("Favourites (2)", title());

        click(R.id.streaming_editbutton); // delete mode drops the add tile
        assertEquals("Baan Suk Family|Siam News 24|", names());
        tap(grid, 0);
        // Deleting goes through a confirm dialog, and only its positive button removes the code.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(Arrays.asList("sc-htv1"), stored());
        assertEquals("Siam News 24|", names());
        assertEquals("Favourites (1)", title());
        click(R.id.streaming_editbutton); // the add tile is back
        assertEquals("Siam News 24||", names());
    }

    /**
     * The store holds a code with no channel, so grid row 1 is sc-htv1 while its store index is 2.
     * Deleting it must remove by code and leave gone-1 in place.
     */
    @Test
    public void deleteWithAStoredCodeThatHasNoChannel() {
        FavoriteStore.save(ctx, "favorite_code", new ArrayList<>(Arrays.asList("gone-1", "sc-htv6", "sc-htv1")));
        start();
        click(R.id.streaming_buttonfav);
        click(R.id.streaming_editbutton);
        assertEquals("Baan Suk Family|Siam News 24|", names());
        tap(grid, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(Arrays.asList("gone-1", "sc-htv6"), stored());
        assertEquals("Baan Suk Family|", names());
    }

    /**
     * Binds position 1 after position 0 on the same holder. The delete button must therefore be
     * reset on every bind, not only set when it is shown.
     */
    @Test
    public void deleteModeShowsNoDeleteButtonOnTheAddTile() {
        Channel named = new Channel();
        named.contentId = "101";
        named.setTitle("Siam News 24");
        Channel add = new Channel();
        add.contentId = "add";
        ChannelAdapter adapter = new ChannelAdapter(ctx, Arrays.asList(named, add), false, false);
        adapter.setDeleteMode(true);
        ChannelAdapter.ChannelHolder holder = (ChannelAdapter.ChannelHolder) adapter.onCreateViewHolder(new FrameLayout(ctx), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.deleteButton.getVisibility());
        adapter.onBindViewHolder(holder, 1); // the same holder, recycled
        assertEquals(View.GONE, holder.deleteButton.getVisibility());
    }

    @Test
    public void channelAnswerWithoutShelfItemsIsReported() {
        SpringboardFragmentViewModel model = new SpringboardFragmentViewModel();
        // The answer's data object has no shelf_items. The view model must log this under the HTV
        // tag and leave its live data unset.
        model.getChannelList("http://localhost:18080/streamer/stream?id=101"); // a "data" object of another kind
        TestSupport.waitFor(() -> ShadowLog.getLogsForTag("HTV").stream().anyMatch(l -> l.msg.contains("shelf_items")));
        assertNull(model.getChannelList().getValue());
    }

    /**
     * SC-HTV6 is already stored, so the playing sc-htv6 counts as a duplicate despite the case.
     * Both the dialog and the add activity then only show the added alert, and the store stays as
     * it was.
     */
    @Test
    public void duplicateAndTwentyLimitOnlyAlert() {
        FavoriteStore.save(ctx, "favorite_code", new ArrayList<>(Arrays.asList("SC-HTV6")));
        start();
        addFromDialog();
        assertEquals(ctx.getString(R.string.addfavorite_alert_added), alert());
        assertFalse(pick(0).isFinishing()); // Baan Suk Family again
        assertEquals(ctx.getString(R.string.addfavorite_alert_added), alert());
        assertEquals(Arrays.asList("SC-HTV6"), stored());

        ArrayList<String> twenty = new ArrayList<>();
        // i from 1 to 5 gives sc-htv1 to sc-htv5, and the rest give gone-6 to gone-20, twenty
        // codes in all. That reaches the limit, so both add paths show the limit alert.
        for (int i = 1; i <= 20; i++) twenty.add(i <= 5 ? "sc-htv" + i : "gone-" + i);
        FavoriteStore.save(ctx, "favorite_code", twenty);
        addFromDialog();
        assertEquals(ctx.getString(R.string.addfavorite_alert_more), alert());
        assertFalse(pick(0).isFinishing());
        assertEquals(ctx.getString(R.string.addfavorite_alert_more), alert());
        assertEquals(twenty, stored());
    }

    @Test
    public void migratesContentIdsFromPreferences() {
        // Old favourites are content ids under key favorite. Once the channel list is known they
        // become codes in stored order: 104 gives sc-htv4 and 102 gives sc-htv2, 999 matches no
        // channel and is dropped, and the old key is emptied.
        FavoriteStore.save(ctx, "favorite", new ArrayList<>(Arrays.asList("104", "999", "102")));
        // With the server down, Favourites opens without a channel list, so migration cannot run
        // yet. The restart sits in finally so the shared server is back even if setup throws.
        TestSupport.server().stop();
        try {
            home = Robolectric.buildActivity(HomeActivity.class).setup();
            grid = (RecyclerView) home.get().findViewById(R.id.streaming_gridview);
            click(R.id.streaming_buttonfav); // with no channel list yet
        } finally {
            TestSupport.restart(null);
        }
        // All channels now load from the restarted server, and that list is what lets the
        // migration run.
        click(R.id.streaming_buttonall);
        TestSupport.waitFor(() -> !stored().isEmpty());
        assertEquals(Arrays.asList("sc-htv4", "sc-htv2"), stored());
        assertTrue(FavoriteStore.load(ctx, "favorite").isEmpty());
        click(R.id.streaming_buttonfav);
        assertEquals("Muay Arena HD|Chao Phraya News||", names());
    }

    /**
     * An old favorite.db table is read at start. Its ids are mapped to codes in insert order, the
     * unknown 777 is dropped, and the file is deleted so a later start finds nothing to migrate.
     */
    @Test
    public void migratesLegacyTableOnce() {
        SQLiteDatabase db = ctx.openOrCreateDatabase("favorite.db", 0, null);
        db.execSQL("CREATE TABLE favorite (id INTEGER PRIMARY KEY, content_id TEXT)");
        for (String id : new String[] {"105", "777", "103"}) {
            db.execSQL("INSERT INTO favorite (content_id) VALUES (?)", new Object[] {id});
        }
        db.close();
        start();
        assertEquals(Arrays.asList("sc-htv5", "sc-htv3"), stored());
        assertFalse(ctx.getDatabasePath("favorite.db").exists());
        click(R.id.streaming_buttonfav);
        assertEquals("Dek Dee Kids|Lakorn Plus||", names());
    }
}
