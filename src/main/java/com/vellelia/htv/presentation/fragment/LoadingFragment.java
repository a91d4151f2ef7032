/*
 * A fragment that only inflates the loading_fragment layout and holds no state.
 */
package com.vellelia.htv.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.tdg.htv.R;

public class LoadingFragment extends SherlockFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here, because the framework adds the returned view to the container itself.
        return inflater.inflate(R.layout.loading_fragment, null,false);
    }

}
