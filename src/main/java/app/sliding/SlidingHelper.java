/*
 * Holds the state that SlidingActivity shares across its lifecycle: the menu, the two views the
 * activity supplies, the owning activity and the attach flags.
 */
package app.sliding;

import android.app.Activity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public final class SlidingHelper {
    public SlidingMenu menu;
    public View content;
    /**
     * Set true by onPostCreate; after that, changing slidingEnabled throws.
     */
    public boolean initialized = false;
    public boolean slidingEnabled = true;
    public Activity activity;
    public View behindContent;

    public SlidingHelper(Activity activity) {
        this.activity = activity;
    }
}
