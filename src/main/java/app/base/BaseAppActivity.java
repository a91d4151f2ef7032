package app.base;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/** Base of the app's fragment-hosting screens. */
public class BaseAppActivity extends SherlockFragmentActivity {
}
