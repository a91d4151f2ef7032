// Stand-in for ActionBarSherlock's SherlockFragmentActivity, on androidx (the served 4.4.0 uses the old support library).
package com.actionbarsherlock.app;

import androidx.fragment.app.FragmentActivity;

public class SherlockFragmentActivity extends FragmentActivity {
}
