/*
 * Opens MainActivity under Robolectric and checks the HomeFragment it places in the frame: the
 * hottest and latest lists read from the local MangaApiServer, the one-time notice, the links to
 * other screens, refresh and the server-down state. Tests read the fragment's own fields, such as
 * mangahottest_array and both adapters, and the fields Utility sets on taps. openHome keeps the
 * activity in main, so started(main) can report which activity a tap launched.
 */
package com.minobex.geekomics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.minobex.geekomics.activities.AllMangaActivity;
import com.minobex.geekomics.activities.MainActivity;
import com.minobex.geekomics.activities.MangaDetailActivity;
import com.minobex.geekomics.activities.SearchActivity;
import com.minobex.geekomics.fragments.HomeFragment;
import com.minobex.geekomics.model.MangaLatestHottest;
import com.minobex.geekomics.utility.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppTestBase {

    private MainActivity main;

    private HomeFragment openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_layout) != null);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // Both adapters being set marks both lists as loaded; serverDownShowsTheSorryTexts relies
        // on them being set even when the requests fail.
        waitFor(() -> home.mangahottestAdapter != null && home.mangaLatestAdapter != null);
        return home;
    }

    private static List<String> titles(List<MangaLatestHottest> list) {
        List<String> titles = new ArrayList<>();
        for (MangaLatestHottest item : list) {
            titles.add(item.getMd_comics_title());
        }
        return titles;
    }

    @Test
    public void homeShowsEnglishUnfilteredTitlesWithCoversAndOpensDetail() {
        HomeFragment home = openHome();

        // chapters not in English and titles with a filtered genre id are left out
        assertEquals(List.of("Blade of the Ember Court", "Lanterns over Kairo", "The Quiet Bakery", "Starfall Academy",
                "Iron Pulse", "Midnight Archive", "Harbor Hearts"), titles(home.mangahottest_array));
        // 251 together with 257 is exempt from the filter
        assertEquals(List.of("The Quiet Bakery", "Iron Pulse", "Blade of the Ember Court", "Harbor Hearts",
                "Lanterns over Kairo", "Fist of the Eastern Tide", "Paper Moon Diaries"), titles(home.mangaLatest_array));
        assertEquals(6, home.adapter.getCount());

        View row = home.recycler_hottest.getLayoutManager().findViewByPosition(0);
        ImageView cover = row.findViewById(R.id.manga_hot_thumbUrl);
        waitFor(() -> cover.getDrawable() != null);

        // A tap on the hottest list stores the title's slug and tab id 1 in Utility before
        // starting the detail screen.
        tap(home.recycler_hottest, 0);
        assertEquals(MangaDetailActivity.class.getName(), started(main));
        assertEquals("blade-of-the-ember-court", Utility.manga_slug);
        assertEquals("1", Utility.tab_id);
    }

    @Test
    public void noticeIsRememberedAndLinksOpenTheirScreens() {
        HomeFragment home = openHome();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(true, notice.isShowing());
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !notice.isShowing());
        // getBoolean defaults to true, so this only passes once dismissing the notice has written
        // false under firstcheck.
        assertFalse(main.getSharedPreferences("com.minobex.geekomics", Context.MODE_PRIVATE).getBoolean("firstcheck", true));

        home.getView().findViewById(R.id.search_btn).performClick();
        assertEquals(SearchActivity.class.getName(), started(main));
        int[] links = {R.id.view_alllatest_manga, R.id.view_hottest_manga, R.id.view_genres_list};
        // links is ordered so the loop index is the tab id: latest gives 0, hottest 1 and genres
        // 2.
        for (int tab = 0; tab < 3; tab++) {
            home.getView().findViewById(links[tab]).performClick();
            assertEquals(AllMangaActivity.class.getName(), started(main));
            assertEquals(String.valueOf(tab), Utility.tab_id);
        }

        // Clearing both adapters lets the wait below tell the refreshed lists apart from the first
        // load; without it the condition would already hold.
        home.mangahottestAdapter = null;
        home.mangaLatestAdapter = null;
        home.getView().findViewById(R.id.refresh_btn).performClick();
        waitFor(() -> home.mangahottestAdapter != null && home.mangaLatestAdapter != null);
        assertEquals(7, home.mangahottest_array.size());
        // A refresh fills the slider list too, with 7 entries, as many as the hottest list.
        assertEquals(7, Utility.sliderManga_array.size());

        int dialogs = ShadowDialog.getShownDialogs().size();
        // A second home opened after the notice was dismissed adds no dialog.
        openHome();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void serverDownShowsTheSorryTexts() {
        // Stopping the server before opening the home makes both requests fail.
        server.stop();
        HomeFragment home = openHome();
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.sorry_latest).getVisibility());
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.sorry_hottest).getVisibility());
        assertEquals(0, home.mangahottest_array.size());
        assertNull(Utility.hotmanga_jsonArrray);
        // home.adapter is still created even though no data arrived.
        assertNotNull(home.adapter);
    }
}
