/*
 * Shows a swipeable set of manga pages supplied by AllMangaPagerAdapter and opens on the page
 * named by the shared Utility.tab_id string. Leaving with Back clears the shared ad objects for
 * the latest and hot pages.
 */
package com.minobex.geekomics.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.minobex.geekomics.R;
import com.minobex.geekomics.adapter.AllMangaPagerAdapter;
import com.minobex.geekomics.utility.Utility;

public class AllMangaActivity extends AppCompatActivity {
    ViewPager allmanga_Pager;
    AllMangaPagerAdapter allMangaPagerAdapter;
    FrameLayout manga_frames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_allmanga);

        allmanga_Pager = (ViewPager) findViewById(R.id.allmanga_Pager);
        manga_frames = (FrameLayout) findViewById(R.id.manga_frames);

        if (allmanga_Pager != null) {
            allMangaPagerAdapter = new AllMangaPagerAdapter(getSupportFragmentManager());
            allmanga_Pager.setAdapter(allMangaPagerAdapter);
        }

        /** select the tab given by Utility.tab_id */
        if (!Utility.tab_id.equalsIgnoreCase("0")) {
            // Utility.tab_id holds a page index as text, so "2" opens the third page; "0" is
            // skipped because the pager already starts on its first page.
            allmanga_Pager.setCurrentItem(Integer.parseInt(Utility.tab_id));
        }
    }

    @Override
    public void onBackPressed() {
        // These ad fields are static and outlive the activity, so they are nulled before it
        // finishes.
        Utility.nativeAds_latest = null;
        Utility.adView_latest = null;
        Utility.nativeAds_hot = null;
        Utility.adView_hot = null;

        super.onBackPressed();
    }
}
