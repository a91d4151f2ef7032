/*
 * Runs the app end to end under Robolectric with native graphics so a host can see its screens.
 * start() brings up the local API server and the image provider, launches SplashActivity from the
 * launcher intent, and moves the main looper clock past the splash. It then builds HomeActivity
 * from the intent the splash started. show() prints each visible non-empty text of a window
 * through the recursive texts() walk and writes a PNG of its decor view. The steps must run in
 * this order, because each stage reads the intent or views the one before it left.
 */
package htv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.tdg.htv.R;
import com.vellelia.htv.presentation.activities.HomeActivity;
import com.vellelia.htv.presentation.activities.SplashActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): does the host's part. It starts the local server, starts the app
 * as Android does (Application, then the launcher intent), lets the splash run out into
 * HomeActivity, and for each screen prints its visible texts and saves target/screen-<name>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws IOException {
        // Started before any activity is built, so requests made while the screens set up have
        // something to answer them.
        TestSupport.server();
        // Registers Picasso's provider by hand under the app's authority, because Robolectric does
        // not set up manifest providers on its own and Picasso takes its context from this
        // provider.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.tdg.htv.com.squareup.picasso");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.tdg.htv", SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // After 2 s the splash is still up, so it can be captured. The further 2.6 s brings the
        // total to 4.6 s, inside the 4.4 to 4.7 s window HomeTest checks for the move to home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        show("splash", splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        // Robolectric does not start activities itself, so the intent the splash queued is taken
        // from its shadow and home is built from it, keeping whatever the splash put in it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ViewGroup grid = (ViewGroup) home.findViewById(R.id.streaming_gridview);
        // Needs at least one bound grid row, which means the channel answer has arrived. The extra
        // 500 ms lets queued main-thread work and frames run before the capture.
        TestSupport.waitFor(() -> grid.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        show("home", home);
    }

    private static void show(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        texts(root);
        // The decor view has a size only after setup. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist. Quality
        // 100 is ignored for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void texts(View view) {
        // isShown also checks every ancestor, so one hidden parent prunes its whole subtree.
        // Children are visited in index order, so texts print in layout order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
        }
    }
}
