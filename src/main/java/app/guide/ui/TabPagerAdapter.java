package app.guide.ui;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.g0_2;

public final class TabPagerAdapter extends g0_2 {
    public int selectedTab;
    public int pageCount;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * POSITION_NONE treats every page as removed, so all are rebuilt on each data change.
     */
    @Override
    public int getItemPosition(Object object){
        return POSITION_NONE;
    }
}
