/*
 * Inflates the about layout, fills in the app label and the package's versionName, and makes the
 * left logo toggle the sliding menu.
 */
package com.vellelia.htv.presentation.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tdg.htv.R;

import base.BaseFragment;

/** Shows the app's name and version. */
public class AboutFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.about, container, false);
        String version;
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup leaves the version part of the text blank instead of
            // failing.
            version = "";
        }
        ((TextView) v.findViewById(R.id.about_name)).setText(getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()));
        ((TextView) v.findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
        v.findViewById(R.id.logo_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggleLeftMenu casts the host activity to SlidingActivity, so this fragment must
                // be shown inside one.
                toggleLeftMenu();
            }
        });
        return v;
    }
}
