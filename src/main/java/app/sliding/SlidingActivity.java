/*
 * Hosts a sliding menu around an activity's content. onCreate inflates the menu, and the subclass
 * must call setContentView and setBehindContentView in its own onCreate. onPostCreate then moves
 * either the window's root child or the content view into the menu, depending on
 * setSlidingActionBarEnabled. Whether the menu was open, and whether page 2 (the secondary menu)
 * was current, are saved in the instance state and reapplied through a Handler post. Back and the
 * show and toggle methods drive the menu's pager directly, with page 0 as the primary menu and
 * page 2 as the secondary.
 */
package app.sliding;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tdg.htv.R;

public class SlidingActivity extends SherlockFragmentActivity {
    /**
     * Null until onCreate runs; findViewById and every other method dereference it without a
     * check.
     */
    private SlidingHelper mHelper;

    /**
     * Keys under which onSaveInstanceState stores, and onPostCreate reads, the open flag and the
     * secondary-page flag.
     */
    private static final String SAVE_OPEN = "SlidingActivityHelper.open";
    private static final String SAVE_SECONDARY = "SlidingActivityHelper.secondary";

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        if (v != null) return v;
        // Falls back to the menu's own tree, which holds the behind view; before onPostCreate
        // attaches the menu, the window lookup cannot reach it.
        if (mHelper.menu != null) return mHelper.menu.findViewById(id);
        return null;
    }

    public SlidingMenu getSlidingMenu() {
        return mHelper.menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SlidingHelper(this);
        // Inflated with no parent on purpose, because onPostCreate throws if the menu already has
        // one.
        mHelper.menu = (SlidingMenu) LayoutInflater.from(this).inflate(R.layout.slidingmenumain,
                null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVE_OPEN, mHelper.menu.isMenuShowing());
        // Secondary means the pager is on page 2, the page OpenMenuRunnable selects when restoring
        // with secondary true.
        outState.putBoolean(SAVE_SECONDARY, mHelper.menu.pages.getCurrentItem() == 2);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Both views must be set by now, normally in the subclass's onCreate; otherwise the menu
        // would have no content and no behind view to show.
        if (mHelper.behindContent == null || mHelper.content == null) {
            throw new IllegalStateException(
                    "Both setBehindContentView must be called " + "in onCreate in addition to setContentView.");
        }

        // From here on setSlidingActionBarEnabled throws, since the attach mode has already been
        // applied.
        mHelper.initialized = true;

        // Attach the menu around the whole window, or only around the content when the action bar stays fixed
        SlidingMenu menu = mHelper.menu;
        Activity activity = mHelper.activity;
        // slidingEnabled defaults to true, so by default the decor child is wrapped and the action
        // bar moves with the content.
        boolean slideContent = !mHelper.slidingEnabled;
        if (menu.getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        Resources.Theme theme = activity.getTheme();
        // Reads the theme's window background resource id, or 0 if the theme has none, and
        // recycles the TypedArray straight after.
        TypedArray attrs = theme.obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
        int background = attrs.getResourceId(0, 0);
        attrs.recycle();
        if (slideContent) {
            menu.a = false;
            ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
            // Takes the content frame's first child, which is the view set through setContentView,
            // and reparents it into the menu.
            View content = contentParent.getChildAt(0);
            contentParent.removeView(content);
            contentParent.addView(menu);
            menu.setContent(content);
            // The content only gets the window background when it has none, so a layout's own
            // background is kept.
            if (content.getBackground() == null) {
                content.setBackgroundResource(background);
            }
        } else {
            menu.a = false;
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            View decorChild = decor.getChildAt(0);
            // The decor child always gets the window background, replacing any it had, unlike the
            // content branch.
            decorChild.setBackgroundResource(background);
            decor.removeView(decorChild);
            decor.addView(menu);
            menu.setContent(decorChild);
        }

        boolean open = false;
        boolean secondary = false;
        // Without saved state the menu starts closed, with the content showing.
        if (savedInstanceState != null) {
            open = savedInstanceState.getBoolean(SAVE_OPEN);
            secondary = savedInstanceState.getBoolean(SAVE_SECONDARY);
        }

        // Posted to the current thread's looper, so the pager change runs after onPostCreate
        // returns and the menu is attached.
        new Handler().post(new OpenMenuRunnable(mHelper, open, secondary));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back closes an open menu
        if (keyCode == KeyEvent.KEYCODE_BACK && mHelper.menu.isMenuShowing()) {
            mHelper.menu.showContent(true);
            handled = true;
        }
        // Only Back with an open menu is consumed; every other key goes to the superclass.
        if (handled) return handled;
        return super.onKeyUp(keyCode, event);
    }

    public void setBehindContentView(int layoutResID) {
        setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    public void setBehindContentView(View v) {
        setBehindContentView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    public void setBehindContentView(View v, ViewGroup.LayoutParams l) {
        mHelper.behindContent = v;
        // The view is stored for the onPostCreate check and handed to the menu as its behind view.
        mHelper.menu.setMenu(v);
    }

    @Override
    public void setContentView(int id) {
        setContentView(getLayoutInflater().inflate(id, null));
    }

    @Override
    public void setContentView(View v) {
        setContentView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        // The view first goes into the normal content frame; onPostCreate later moves it, or the
        // decor child, into the menu.
        super.setContentView(v, params);
        mHelper.content = v;

    }

    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
        // Throws once onPostCreate has run, so calls must come before it, normally in onCreate.
        if (mHelper.initialized) throw new IllegalStateException("enableSlidingActionBar must be " +
                "called in onCreate.");
        mHelper.slidingEnabled = slidingActionBarEnabled;
    }

    public void showContent() {
        mHelper.menu.showContent(true);
    }

    public void showMenu() {
        // Page 0 is the primary menu.
        mHelper.menu.pages.setCurrentItem(0, 0, true, false);
    }

    public void showSecondaryMenu() {
        // Page 2 is the secondary menu, the same page that onSaveInstanceState treats as
        // secondary.
        mHelper.menu.pages.setCurrentItem(2, 0, true, false);
    }

    public void toggle() {
        SlidingMenu menu = mHelper.menu;
        // Any open menu, primary or secondary, is closed to the content; a closed menu is toggled
        // only to the primary menu.
        if (menu.isMenuShowing()) {
            menu.showContent(true);
        } else {
            menu.pages.setCurrentItem(0, 0, true, false);
        }
    }
}
