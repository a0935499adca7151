/*
 * Drives the browsing screens end to end against the local server: the latest, hot and genre tabs
 * of AllMangaActivity, the genre title list and search. Each test opens a screen, waits on the
 * main looper for its AsyncTask to fill the adapter, then checks rows, ad placement, paging and
 * which activity a tap starts. Paging checks null the adapter field first so waitFor can tell when
 * the new page has landed.
 */
package com.minobex.geekomics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.geekomics.activities.AllMangaActivity;
import com.minobex.geekomics.activities.GenreListActivity;
import com.minobex.geekomics.activities.MangaDetailActivity;
import com.minobex.geekomics.activities.SearchActivity;
import com.minobex.geekomics.fragments.GenreFragment;
import com.minobex.geekomics.fragments.HotMangaFragment;
import com.minobex.geekomics.fragments.LatestMangaFragment;
import com.minobex.geekomics.model.GenreModel;
import com.minobex.geekomics.utility.Utility;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class BrowseTest extends AppTestBase {

    private ActivityController<AllMangaActivity> allMangaScreen;
    private AllMangaActivity allManga;

    /**
     * Setting tab_id before the activity is built makes it open on that tab; the android:switcher
     * tag is the one FragmentPagerAdapter gives the fragment at that position of allmanga_Pager.
     */
    private <T extends Fragment> T openTab(String tab, Class<T> type) {
        Utility.tab_id = tab;
        allMangaScreen = Robolectric.buildActivity(AllMangaActivity.class).setup();
        allManga = allMangaScreen.get();
        String tag = "android:switcher:" + R.id.allmanga_Pager + ":" + tab;
        waitFor(() -> allManga.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return type.cast(allManga.getSupportFragmentManager().findFragmentByTag(tag));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void latestTabPagesATwoColumnGridAndOpensATitle() {
        LatestMangaFragment latest = openTab("0", LatestMangaFragment.class);
        waitFor(() -> latest.mangaLatestAdapter != null);
        RecyclerView grid = latest.recycler_latestManga;
        // Nine rows: seven titles plus ad rows at positions 2 and 7.
        assertEquals(9, grid.getAdapter().getItemCount());
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // Ad positions span both columns, so each ad fills a full grid row.
        assertEquals(2, layout.getSpanSizeLookup().getSpanSize(2));
        assertEquals(2, layout.getSpanSizeLookup().getSpanSize(7));
        View cell = layout.findViewByPosition(0);
        assertEquals("The Quiet Bakery", text(cell, R.id.manga_row_title));
        assertEquals("Chapter 24", text(cell, R.id.manga_row_chapter));

        tap(grid, 0);
        assertEquals(MangaDetailActivity.class.getName(), started(allManga));
        // The tap also leaves the title's slug in Utility for the detail screen.
        assertEquals("the-quiet-bakery", Utility.manga_slug);

        View root = latest.getView();
        // Cleared so the wait below ends only when page 2 has bound a new adapter.
        latest.mangaLatestAdapter = null;
        root.findViewById(R.id.btn_nextPage_latest).performClick();
        waitFor(() -> latest.mangaLatestAdapter != null);
        assertEquals("2", text(root, R.id.current_page_latest));
        assertEquals("Orbit of Ash", text(grid.getLayoutManager().findViewByPosition(1), R.id.manga_row_title));

        root.findViewById(R.id.btn_backPage_latest).performClick();
        // Going back shows page 1 straight away, with no wait, and disables the back button there.
        assertEquals("1", text(root, R.id.current_page_latest));
        assertFalse(root.findViewById(R.id.btn_backPage_latest).isEnabled());
    }

    /**
     * Fetches the raw feed from the endpoint the tabs use; order is hot or new.
     */
    private JSONArray feed(String order) throws Exception {
        return new JSONArray(new OkHttpClient().newCall(new Request.Builder()
                .url(server.apiUrl() + "chapter?page=1&order=" + order).build()).execute().body().string());
    }

    @Test
    public void tabsReuseTheFeedThatHomeLoadedWithoutAsking() throws Exception {
        Utility.hotmanga_jsonArrray = feed("hot");
        Utility.latestmanga_jsonArrray = feed("new");
        // With the server down, any request the tabs made would fail, so a filled list proves the
        // cached arrays were used.
        server.stop();
        HotMangaFragment hot = openTab("1", HotMangaFragment.class);
        assertEquals(View.GONE, hot.getView().findViewById(R.id.sorry_hot).getVisibility());
        assertEquals("Blade of the Ember Court", hot.mangahottest_array.get(0).getMd_comics_title());
        // ad rows at 2 and 7, as when the tab loads the feed itself
        assertEquals(9, hot.mangahottest_array.size());
        // A null entry is how the tab marks an ad row.
        assertNull(hot.mangahottest_array.get(7));

        LatestMangaFragment latest = openTab("0", LatestMangaFragment.class);
        assertEquals(9, latest.mangaLatestAdapter.getItemCount());
        // 1 is AD_TYPE in AdRowAdapter.
        assertEquals(1, latest.mangaLatestAdapter.getItemViewType(7));
    }

    @Test
    public void hotTabListsAndPages() {
        HotMangaFragment hot = openTab("1", HotMangaFragment.class);
        waitFor(() -> hot.mangahottestAdapter != null);
        assertEquals(9, hot.mangahottest_array.size());
        assertNull(hot.mangahottest_array.get(2));
        assertNull(hot.mangahottest_array.get(7));
        View row = hot.recycler_hottest.getLayoutManager().findViewByPosition(0);
        assertEquals("Blade of the Ember Court", text(row, R.id.manga_row_title));
        assertEquals("Chapter 250", text(row, R.id.manga_row_chapter));

        hot.mangahottestAdapter = null;
        hot.getView().findViewById(R.id.btn_nextPage).performClick();
        waitFor(() -> hot.mangahottestAdapter != null);
        // page 2: Harbor Hearts in French is left out, Fist of the Eastern Tide is exempt
        assertEquals("Fist of the Eastern Tide", hot.mangahottest_array.get(0).getMd_comics_title());
        assertEquals(5, hot.mangahottest_array.size());
    }

    @Test
    public void genreTabSkipsNamesGivesIconsAndOpensAGenre() {
        GenreFragment genres = openTab("2", GenreFragment.class);
        waitFor(() -> genres.mangagenreAdapter != null);
        RecyclerView grid = genres.recycler_genreManga;
        List<String> names = new ArrayList<>();
        List<GenreModel> shown = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Positions 4 and 13 are ad rows in the genre grid, unlike the 2 and 7 of the title
            // lists.
            if (i == 4 || i == 13) {
                assertEquals(1, grid.getAdapter().getItemViewType(i));
                continue;
            }
            GenreModel genre = genreAt(genres, i);
            names.add(genre.getName());
            shown.add(genre);
        }
        // 16 genres remain after the ad rows and the seven names below are left out.
        assertEquals(16, names.size());
        for (String skipped : new String[]{"Adult", "Smut", "Ecchi", "Sexual Violence", "Yaoi", "Harem", "Zombies"}) {
            assertFalse(skipped, names.contains(skipped));
        }
        assertEquals(R.mipmap.action, shown.get(names.indexOf("Action")).getImg_resourseId());
        assertEquals(R.mipmap.shoujoai, shown.get(names.indexOf("Romance")).getImg_resourseId());
        // Space Opera is expected to get the generic all icon.
        assertEquals(R.mipmap.all, shown.get(names.indexOf("Space Opera")).getImg_resourseId());

        tap(grid, 0);
        assertEquals(GenreListActivity.class.getName(), started(allManga));
        // The tapped genre's slug is what GenreListActivity reads from
        // Utility.selected_genre_category, as the next test sets it by hand.
        assertEquals(genreAt(genres, 0).getSlug(), Utility.selected_genre_category);
    }

    @Test
    public void genresArrivingAfterTheScreenClosedAreDropped() {
        GenreFragment genres = openTab("2", GenreFragment.class);
        waitFor(() -> genres.mangagenreAdapter != null);
        // Tears the screen down first, so the task below delivers its result to a fragment that is
        // no longer attached.
        allMangaScreen.pause().stop().destroy();
        GenreFragment.GetGenresList late = genres.new GetGenresList();
        late.execute();
        // Passes if the task finishes without throwing; there is nothing else to assert.
        waitFor(() -> late.getStatus() == AsyncTask.Status.FINISHED);
    }

    @SuppressWarnings("unchecked")
    private static GenreModel genreAt(GenreFragment fragment, int position) {
        try {
            // Reflection reaches mangagenre_array whatever its access, and setAccessible lifts the
            // access check.
            java.lang.reflect.Field field = GenreFragment.class.getDeclaredField("mangagenre_array");
            field.setAccessible(true);
            return ((List<GenreModel>) field.get(fragment)).get(position);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void genreListLeavesOutFilteredTitlesPagesAndOpensATitle() {
        Utility.selected_genre_category = "romance";
        GenreListActivity list = Robolectric.buildActivity(GenreListActivity.class).setup().get();
        waitFor(() -> list.genredetailArrayList.size() > 0);
        List<String> titles = new ArrayList<>();
        for (GenreModel model : list.genredetailArrayList) {
            // Ad rows are null entries, so they are recorded as null.
            titles.add(model == null ? null : model.getTitle());
        }
        // Velvet Nights carries genre id 1
        assertEquals(Arrays.asList("Harbor Hearts", "Sunday League Spirit", null), titles);
        RecyclerView rows = list.findViewById(R.id.recycler_genreDetail);
        View row = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("7.75", text(row, R.id.genre_detail_rating));
        assertTrue(text(row, R.id.genre_detail_desc).startsWith("Harbor Hearts is"));

        // Row 1 is the second title, not an ad, so the tap opens its detail screen.
        tap(rows, 1);
        assertEquals(MangaDetailActivity.class.getName(), started(list));
        assertEquals("sunday-league-spirit", Utility.manga_slug);

        list.findViewById(R.id.btn_nextPage_genre).performClick();
        // An empty page 2 shows the sorry view while the page counter still advances.
        waitFor(() -> list.findViewById(R.id.sorry_genreDetail).getVisibility() == View.VISIBLE);
        assertEquals("2", text(list.getWindow().getDecorView(), R.id.current_page_genre));
        assertEquals(0, list.genredetailArrayList.size());
    }

    @Test
    public void searchFindsMainAndOtherTitles() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.write_search);

        // An empty query is refused on the spot with a toast and no loading view, so no wait is
        // needed.
        box.setText("");
        search.findViewById(R.id.btn_search_manga).performClick();
        assertEquals("Enter text to search.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.loadingView).getVisibility());

        box.setText("diary");
        search.findViewById(R.id.btn_search_manga).performClick();
        waitFor(() -> search.mangasearchAdapter != null);
        // Search results carry no ad rows here: one match gives a list of one.
        assertEquals(1, search.search_array.size());
        assertEquals("Paper Moon Diaries", search.search_array.get(0).getTitle());
        assertEquals(2, ((GridLayoutManager) search.recycler_searchmanga.getLayoutManager()).getSpanCount());
        tap(search.recycler_searchmanga, 0);
        assertEquals(MangaDetailActivity.class.getName(), started(search));
        assertEquals("paper-moon-diaries", Utility.manga_slug);

        // Cleared again so the wait sees the adapter built for the new query.
        search.mangasearchAdapter = null;
        box.setText("no such title");
        search.findViewById(R.id.btn_search_manga).performClick();
        waitFor(() -> search.mangasearchAdapter != null);
        assertEquals(View.VISIBLE, search.findViewById(R.id.sorry_search).getVisibility());
        assertEquals(0, search.search_array.size());
    }
}
