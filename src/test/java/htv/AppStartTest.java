package htv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.tdg.htv.R;
import com.vellelia.htv.presentation.activities.HomeActivity;
import com.vellelia.htv.presentation.activities.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app starts as the launcher starts it and reaches the Live TV list served by the local server. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherReachesHomeWithServedChannels() {
        TestSupport.server();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.tdg.htv.com.squareup.picasso");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.tdg.htv", SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.streaming_gridview);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 6 && grid.getChildCount() > 0);
        TextView name = grid.getChildAt(0).findViewById(R.id.rowchannel_name);
        TextView viewers = grid.getChildAt(0).findViewById(R.id.rowchannel_concurrent);
        assertEquals("Baan Suk Family", name.getText().toString());
        assertEquals("87 viewers", viewers.getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.streaming_titlevideo)).getText().length() > 0);
    }
}
