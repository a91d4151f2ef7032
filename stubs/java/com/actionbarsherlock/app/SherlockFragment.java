// Stand-in for ActionBarSherlock's SherlockFragment, on androidx (the served 4.4.0 uses the old support library).
package com.actionbarsherlock.app;

import androidx.fragment.app.Fragment;

public class SherlockFragment extends Fragment {
}
