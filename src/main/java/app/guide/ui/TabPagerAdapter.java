/*
 * Pages through a novel's page images, making one image fragment per position with that page's URL
 * as its thumbnail argument. The caller sets novelId and pageCount on the public fields, since the
 * constructor sets neither.
 */
package app.guide.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.api.ApiUrls;
import com.vellelia.htv.presentation.fragment.ImageFragment;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {
    public int selectedTab;
    public int pageCount;
    public int novelId;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /** One page image of the novel per position (pages are 1-based). */
    @Override
    public Fragment getItem(int position) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("thumbnail", ApiUrls.novelPageUrl(novelId, position + 1));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object){
        // Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a
        // new novelId or pageCount takes effect.
        return POSITION_NONE;
    }
}
