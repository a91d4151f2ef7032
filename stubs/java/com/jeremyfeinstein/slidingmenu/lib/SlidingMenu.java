// Stand-in for SlidingMenu's SlidingMenu (com.jeremyfeinstein.slidingmenu.lib): a menu behind the content, slid aside to open.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    // Whether the sliding action bar is on; only kept as a flag.
    public boolean a;
    public final Pages pages;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new Pages(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View v) {
        pages.set(v, true);
    }

    public void setContent(View v) {
        pages.set(v, false);
    }

    // Whether a menu is showing.
    public boolean isMenuShowing() {
        return pages.getCurrentItem() != 1;
    }

    // Shows the content.
    public void showContent(boolean animate) {
        pages.setCurrentItem(1, 0, animate, false);
    }

    // Holds menu (behind) and content as pages: 0 menu open, 1 content, 2 secondary menu.
    public static class Pages extends FrameLayout {
        private View menu;
        private View content;
        private int item = 1;

        public Pages(Context context) {
            super(context);
        }

        void set(View v, boolean isMenu) {
            View old = isMenu ? menu : content;
            if (old != null) removeView(old);
            if (isMenu) menu = v; else content = v;
            addView(v, isMenu ? 0 : getChildCount(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            apply(false);
        }

        public int getCurrentItem() {
            return item;
        }

        public void setCurrentItem(int item, int x, boolean animate, boolean y) {
            this.item = Math.max(0, Math.min(2, item));
            apply(animate);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int btm) {
            super.onLayout(changed, l, t, r, btm);
            if (changed) apply(false);
        }

        private void apply(boolean animate) {
            if (menu != null) menu.setVisibility(item == 0 ? VISIBLE : GONE);
            if (content == null) return;
            float to = (1 - item) * getWidth() * 0.8f;
            content.animate().cancel();
            if (animate) content.animate().translationX(to); else content.setTranslationX(to);
        }
    }
}
