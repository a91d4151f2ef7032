/*
 * Turns a chosen springboard page into a fragment switch: a page type of "home" (any case) opens
 * MainFragment, "about" (exact case) opens AboutFragment, and any other type, "trueid" included,
 * opens nothing. A null page type throws at the first comparison.
 */
package com.vellelia.htv.presentation.fragment;

import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.vellelia.htv.presentation.fragment.springboard.SpringboardFragment;

import model.Page;

public class SpringboardChildFragment extends SpringboardFragment {

    private String TAG = "SpringboardChildFragment";
    /**
     * One Bundle serves every call; its "title" is overwritten each time and handed to whichever
     * fragment is created.
     */
    private Bundle bundle = new Bundle();
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public int specificMenu(Page page, ListView listView, int section) {

        String pageId = page.type;
        String title = page.title;

        bundle.putString("title", title);

        /// Home content
        if (pageId.equalsIgnoreCase("home")){
            Fragment fragment = new MainFragment();
            fragment.setArguments(bundle);
            switchFragment(fragment);
        } else if (pageId.equals("about")) {
            Fragment fragment = new AboutFragment();
            fragment.setArguments(bundle);
            switchFragment(fragment);

        } else if(pageId.equalsIgnoreCase("trueid")) {

        }

        // The section comes back unchanged, whatever the page type.
        return section;
    }
}
