/*
 * Supplies the three tabs of a fragment pager: positions 0, 1 and 2 give the latest, hot and genre
 * fragments, and getPageTitle gives the matching tab labels. getCount fixes the page count at
 * three, so the pager only asks for those positions.
 */
package com.minobex.geekomics.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.minobex.geekomics.fragments.GenreFragment;
import com.minobex.geekomics.fragments.HotMangaFragment;
import com.minobex.geekomics.fragments.LatestMangaFragment;

public class AllMangaPagerAdapter extends FragmentPagerAdapter {


    /**
     * Must match the cases in getItem and getPageTitle; a larger count without new cases makes
     * getItem return null for the extra positions.
     */
    private int COUNT = 3;

    public AllMangaPagerAdapter(FragmentManager fm){
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {

        switch (position){
            case 0:
                return new LatestMangaFragment();

            case 1:
                return new HotMangaFragment();

            case 2:
                return new GenreFragment();

        }

        return null;

    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if(position == 0){
            return "Latest";
        }else if(position == 1){
            return "Hot";
        }else if(position == 2){
            return "Genre";
        }

        // Fallback label for any position outside 0 to 2.
        return "";
    }


}
