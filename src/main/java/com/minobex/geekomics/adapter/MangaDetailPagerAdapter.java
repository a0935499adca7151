/*
 * Supplies the two tabs of a manga detail pager: position 0 shows the detail fragment and position
 * 1 the chapter list, with labels from getPageTitle. getCount keeps the pager to those two
 * positions.
 */
package com.minobex.geekomics.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.minobex.geekomics.fragments.MangaChaptersListFragment;
import com.minobex.geekomics.fragments.MangaDetailFragment;

public class MangaDetailPagerAdapter extends FragmentPagerAdapter {

    /**
     * Static, so every instance shares it; it must match the cases in getItem and getPageTitle.
     */
    private static int NUM_ITEMS = 2;

    public MangaDetailPagerAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position){
            case 0:
                return new MangaDetailFragment();

            case 1:
                return new MangaChaptersListFragment();

        }

        return null;

    }

    @Override
    public CharSequence getPageTitle(int position) {

        if(position == 0){
            return "Details";
        }else if(position == 1){
            return "Chapters";
        }

        return "";
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes the full pager width, so only one page shows at a time.
        return(1f);
    }
}
