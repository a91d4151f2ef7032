/*
 * Reapplies the sliding menu's saved open state as a deferred task. When open, it moves the menu
 * pager to page 2 for the secondary menu or page 0 for the primary; otherwise it shows the
 * content. It passes false where showMenu, showSecondaryMenu and Back pass true.
 */
package app.sliding;

public final class OpenMenuRunnable implements Runnable {
    public final boolean open;
    public final boolean secondary;
    public final SlidingHelper helper;

    public OpenMenuRunnable(SlidingHelper slidingHelper, boolean open, boolean secondary) {
        this.helper = slidingHelper;
        this.open = open;
        this.secondary = secondary;
    }

    @Override
    public final void run() {
        if (this.open) {
            // Page 2 matches what onSaveInstanceState records as secondary.
            if (this.secondary) {
                this.helper.menu.pages.setCurrentItem(2, 0, false, false);
            } else {
                this.helper.menu.pages.setCurrentItem(0, 0, false, false);
            }
        } else {
            this.helper.menu.showContent(false);
        }
    }
}
