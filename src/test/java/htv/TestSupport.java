package htv;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;

import server.LocalApiServer;
import util.FontLoader;

/** Starts the local API server once per test JVM and waits for background work to land. */
public final class TestSupport {
    private static LocalApiServer server;

    public static synchronized LocalApiServer server() {
        if (server == null) server = LocalApiServer.start(18080);
        return server;
    }

    /** Serves the data of another folder from now on (null: the project's stubs/data). */
    public static synchronized LocalApiServer restart(String dataDir) {
        server().stop();
        if (dataDir == null) System.clearProperty("htv.data");
        else System.setProperty("htv.data", dataDir);
        server = LocalApiServer.start(18080);
        return server;
    }

    /** Runs the main looper (its clock moving on, so frames are drawn) until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the Live TV category button until its popup shows, that is once the categories have come. */
    public static AlertDialog categoryPopup() {
        waitFor(() -> {
            FontLoader.categoryButton.performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
