/*
 * Checks the app's entry and home screens. It covers the launcher intent, the splash timing and
 * its move to HomeActivity, the sliding menu and how its pages and channels replace the content
 * fragment, application setup when a step throws, and the web, loading and policy pages. splash()
 * and home() start the app from the package's launch intent as Android would, while most tests
 * build HomeActivity directly. content() idles the main looper before reading the fragment,
 * because a committed transaction runs later on that looper. streamed() searches the shared
 * server's request log, so a test clears the log when only later requests count.
 */
package htv.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.tdg.htv.R;
import com.vellelia.htv.TrueIdLiteApplication;
import com.vellelia.htv.presentation.activities.HomeActivity;
import com.vellelia.htv.presentation.activities.PolicyActivity;
import com.vellelia.htv.presentation.activities.SplashActivity;
import com.vellelia.htv.presentation.fragment.AboutFragment;
import com.vellelia.htv.presentation.fragment.LoadingFragment;
import com.vellelia.htv.presentation.fragment.WebviewFragment;
import com.vellelia.htv.presentation.fragment.MainFragment;
import com.vellelia.htv.presentation.fragment.SpringboardChildFragment;

import crash.CrashHandler;
import htv.TestSupport;
import java.time.Duration;
import model.Page;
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
import sdk.Sdk;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.server();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.tdg.htv.com.squareup.picasso");
        // Cleared because the static picked channel would otherwise carry over from an earlier
        // test and change which channel the main page plays.
        MainFragment.channel = null;
    }

    private SplashActivity splash() {
        // Asks the package manager for the launcher entry, so the check goes through the manifest
        // rather than naming the class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    private static Intent homeIntent(SplashActivity splash) {
        // Takes the queued intent off the shadow. It requires that the intent targets HomeActivity
        // and that the splash has finished itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    private static Fragment content(HomeActivity home) {
        shadowOf(getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame);
    }

    private static ListView menuList(HomeActivity home) {
        ListView list = (ListView) home.findViewById(R.id.springboard_list);
        TestSupport.waitFor(() -> list.getCount() == 10); // the 4 pages and the 6 channels, which may come in either order
        return list;
    }

    /**
     * Steps the clock 100 ms at a time until the splash starts something, so the measured wait is
     * at most 100 ms late. The wait must then fall between 4.4 and 4.7 s. peek leaves the intent
     * queued for homeIntent to take.
     */
    private HomeActivity home() {
        SplashActivity splash = splash();
        long start = SystemClock.uptimeMillis();
        while (shadowOf(splash).peekNextStartedActivity() == null && SystemClock.uptimeMillis() - start < 6000) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // small steps: one long idleFor overran its end while the fades ran
        }
        long waited = SystemClock.uptimeMillis() - start;
        assertTrue("home after " + waited + " ms", waited >= 4400 && waited <= 4700);
        return Robolectric.buildActivity(HomeActivity.class, homeIntent(splash)).setup().get();
    }

    /**
     * A bare menu page whose type picks the route and whose title repeats the type.
     */
    private static Page page(String type) {
        Page p = new Page();
        p.type = type;
        p.title = type;
        return p;
    }

    /**
     * The full launch path: the menu lists Live TV at row 0 and About at row 3 and starts closed,
     * and the grid shows the six served channels with their viewer counts.
     */
    @Test
    public void launcherReachesHomeAfterSplash() {
        HomeActivity home = home();
        assertTrue(content(home) instanceof MainFragment);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_menu_frame) instanceof SpringboardChildFragment);
        ListView list = menuList(home);
        assertEquals("Live TV", list.getItemAtPosition(0));
        assertEquals("About", list.getItemAtPosition(3));
        assertFalse(home.getSlidingMenu().isMenuShowing());
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.streaming_gridview); // Live TV: the served channels
        TestSupport.waitFor(() -> grid.getChildCount() == 6);
        assertEquals("Baan Suk Family", ((TextView) grid.getChildAt(0).findViewById(R.id.rowchannel_name)).getText().toString());
        assertEquals("87 viewers", ((TextView) grid.getChildAt(0).findViewById(R.id.rowchannel_concurrent)).getText().toString());
    }

    /**
     * Tapping the splash image starts home at once, and five more seconds must not start it a
     * second time. A splash destroyed before its timer ends starts nothing.
     */
    @Test
    public void imageTapSkipsTheWaitAndAClosedSplashGoesNowhere() {
        SplashActivity splash = splash();
        splash.findViewById(R.id.splashimage).performClick();
        homeIntent(splash);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity()); // goes home once

        ActivityController<SplashActivity> closed = Robolectric.buildActivity(SplashActivity.class).setup();
        closed.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(closed.get()).getNextStartedActivity());
    }

    /**
     * Back with the menu open is consumed by onKeyUp and closes the menu. After reopening,
     * recreate() must bring the open menu back along with the main page.
     */
    @Test
    public void leftLogoTogglesMenuBackClosesItAndOpenStateSurvivesRecreation() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        c.get().findViewById(R.id.logo_left).performClick();
        assertTrue(c.get().getSlidingMenu().isMenuShowing());
        assertTrue(c.get().onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(c.get().getSlidingMenu().isMenuShowing());
        c.get().findViewById(R.id.logo_left).performClick();
        c.recreate();
        shadowOf(getMainLooper()).idle();
        assertTrue(c.get().getSlidingMenu().isMenuShowing());
        assertTrue(content(c.get()) instanceof MainFragment);
    }

    @Test
    public void menuPagesRouteByKind() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SpringboardChildFragment menu = (SpringboardChildFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_menu_frame);
        home.showMenu();
        // specificMenu returns the position it was given. About replaces the content and closes
        // the menu, trueid leaves the same fragment in place, and home brings MainFragment back.
        assertEquals(3, menu.specificMenu(page("about"), null, 3));
        Fragment about = content(home);
        assertTrue(about instanceof AboutFragment);
        assertFalse(home.getSlidingMenu().isMenuShowing());
        assertEquals("H TV", ((TextView) about.getView().findViewById(R.id.about_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.getView().findViewById(R.id.about_version)).getText().toString());
        menu.specificMenu(page("trueid"), null, 2);
        assertSame(about, content(home));
        menu.specificMenu(page("home"), null, 0);
        assertTrue(content(home) instanceof MainFragment);
    }

    @Test
    public void channelPickedInMenuPlaysFirst() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment first = content(home);
        ListView list = menuList(home);
        // [^&]+ accepts any id, so this waits for whichever channel the first page plays by
        // default.
        TestSupport.waitFor(() -> streamed("[^&]+")); // the first page plays its default channel
        TestSupport.server().clearRequests();
        int last = list.getCount() - 1;
        // Clicking the last row makes its channel MainFragment.channel. A new MainFragment then
        // replaces the first one, requests that channel's stream and shows its name as the video
        // title.
        list.performItemClick(null, last, last);
        assertEquals(list.getItemAtPosition(last), MainFragment.channel.name);
        Fragment live = content(home);
        assertTrue(live instanceof MainFragment && live != first);
        TestSupport.waitFor(() -> streamed(MainFragment.channel.contentId));
        RecyclerView grid = (RecyclerView) live.getView().findViewById(R.id.streaming_gridview);
        TestSupport.waitFor(() -> grid.getChildCount() == 6);
        assertTrue(live.getView().findViewById(R.id.tvPlayerView).isShown());
        TestSupport.waitFor(() -> MainFragment.channel.name.equals(
                ((TextView) live.getView().findViewById(R.id.streaming_titlevideo)).getText().toString()));
    }

    /**
     * Matches id as a whole query parameter anywhere in the query. For example,
     * /streamer/stream?type=live&id=101 matches id 101, but id=1010 does not, because the id must
     * be followed by & or the end of the string.
     */
    private static boolean streamed(String id) {
        return TestSupport.server().requests().stream().anyMatch(r -> r.matches("/streamer/stream\\?(.*&)?id=" + id + "(&.*)?"));
    }

    @Test
    public void failingSetupStepIsOnlyLogged() {
        // The default handler is cleared first so the later check shows that onCreate itself
        // installs CrashHandler. The handler is put back at the end for other tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
        Sdk.provider = null;
        ShadowLog.reset();
        TrueIdLiteApplication app = new TrueIdLiteApplication(); // no base context: Bootstrap.start throws
        app.onCreate();
        assertSame(app, TrueIdLiteApplication.Companion.getInstance());
        assertNull(Sdk.provider); // the steps after the failing one are skipped
        assertFalse(ShadowLog.getLogsForTag("HTV").isEmpty());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    /**
     * WebviewFragment loads its url argument and puts the title in the centre text. Without a
     * title, the centre logo is shown instead.
     */
    @Test
    public void webviewLoadingAndPolicyPagesShowTheirContent() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("url", "http://localhost:18080/web/news.html");
        args.putString("title", "News");
        WebviewFragment web = new WebviewFragment();
        web.setArguments(args);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.home_content_frame, web).commitNow();
        assertEquals("http://localhost:18080/web/news.html", shadowOf(web.webview).getLastLoadedUrl());
        assertEquals("News", web.text_cen.getText().toString());
        args.remove("title");
        WebviewFragment untitled = new WebviewFragment();
        untitled.setArguments(args);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.home_content_frame, untitled).commitNow();
        assertEquals(View.VISIBLE, untitled.logo_cen.getVisibility());
        home.getSupportFragmentManager().beginTransaction().replace(R.id.home_content_frame, new LoadingFragment()).commitNow();
        // The loading page only needs to inflate into a view group.
        assertTrue(content(home).getView() instanceof ViewGroup);

        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        // The policy page loads a privacy URL. Its WebViewClient shows a dialog while a page loads
        // and hides it when loading ends.
        assertTrue(shadowOf(policy.webView).getLastLoadedUrl().endsWith("/privacy"));
        WebViewClient client = shadowOf(policy.webView).getWebViewClient();
        client.onPageStarted(policy.webView, "x", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(policy.webView, "x");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The null certificate and the url "x" only satisfy the constructor. The SSL_EXPIRED code
        // alone picks the alert's message.
        client.onReceivedSslError(policy.webView, null, new SslError(SslError.SSL_EXPIRED, (SslCertificate) null, "x"));
        assertEquals("The certificate has expired", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
