package base;

import androidx.fragment.app.Fragment;

import app.sliding.SlidingActivity;

/** Fragment shown in a SlidingActivity; its header's left logo toggles the menu. */
public class BaseFragment extends Fragment {

    public void toggleLeftMenu() {
        ((SlidingActivity) getActivity()).toggle();
    }
}
