package com.vellelia.htv.presentation.activities;

import android.os.Bundle;

import com.tdg.htv.R;
import com.vellelia.htv.presentation.fragment.MainFragment;
import com.vellelia.htv.presentation.fragment.SpringboardChildFragment;

import app.sliding.SlidingActivity;

/** Home: the Live TV page (or the page picked in the menu) over the sliding menu. */
public class HomeActivity extends SlidingActivity {
    public static boolean skipAutoPlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_content);
        setBehindContentView(R.layout.home_menu);
        // After a recreation the fragment manager brings both fragments back itself.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("title", getString(R.string.tab1));
            MainFragment main = new MainFragment();
            main.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.home_content_frame, main)
                    .replace(R.id.home_menu_frame, new SpringboardChildFragment())
                    .commit();
        }
    }
}
