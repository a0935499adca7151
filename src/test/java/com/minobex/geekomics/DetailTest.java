/*
 * Drives the manga detail screen, the favourites list and the chapter reader under Robolectric
 * against the local MangaApiServer, checking the text, lists and navigation each one shows. Each
 * screen takes its input from static fields of Utility, such as manga_slug for the detail screen
 * and manga_Chap_hid for the reader. Tests therefore set that field before building the activity,
 * and read other Utility fields, such as chapters_array and favouriteList, back after taps. The
 * usual path is openDetail, which builds the detail screen and waits for its data, then tab, which
 * brings one pager page into view so only that fragment's view is searched.
 */
package com.minobex.geekomics;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.minobex.geekomics.activities.FavouriteMangaActivity;
import com.minobex.geekomics.activities.MangaDetailActivity;
import com.minobex.geekomics.activities.MangaImageLoader;
import com.minobex.geekomics.model.FavouriteModel;
import com.minobex.geekomics.utility.FavouriteMangaDatabase;
import com.minobex.geekomics.utility.PagerSlidingTabStrip;
import com.minobex.geekomics.utility.TouchImageView;
import com.minobex.geekomics.utility.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class DetailTest extends AppTestBase {

    /**
     * Sets the slug before building, since the screen that setup creates loads the title that
     * Utility.manga_slug names at that point.
     */
    private MangaDetailActivity openDetail(String slug) {
        Utility.manga_slug = slug;
        MangaDetailActivity detail = Robolectric.buildActivity(MangaDetailActivity.class).setup().get();
        ViewPager pager = detail.findViewById(R.id.manga_detail_viewpager);
        // Stops waiting on either outcome: a blocked title finishes without ever getting a pager
        // adapter, so waiting only for the adapter would never succeed for it.
        waitFor(() -> detail.isFinishing() || pager.getAdapter() != null);
        // Runs the main-looper work queued while loading, so the pager's fragments exist before a
        // test looks them up.
        shadowOf(getMainLooper()).idle();
        return detail;
    }

    /** Shows the detail screen's tab at index and gives its fragment's view. */
    private static View tab(MangaDetailActivity detail, int index) {
        ((ViewPager) detail.findViewById(R.id.manga_detail_viewpager)).setCurrentItem(index);
        // Idling lets the pager create and attach the fragment for the newly selected page.
        shadowOf(getMainLooper()).idle();
        // The tag follows the name FragmentPagerAdapter gives each page fragment, built from the
        // pager id and the position; if no fragment has that tag, the lookup returns null and
        // getView throws.
        return detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.manga_detail_viewpager + ":" + index).getView();
    }

    /**
     * Fails with ClassCastException if id names a view that is not a TextView, and with
     * NullPointerException if root has no view with that id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheTitleAndTheTabStripSwitchesTabs() {
        MangaDetailActivity detail = openDetail("blade-of-the-ember-court");
        View screen = detail.getWindow().getDecorView();
        assertEquals("Blade of the Ember Court", text(screen, R.id.d_manga_name));
        assertEquals("Ongoing", text(screen, R.id.d_manga_status));

        View details = tab(detail, 0);
        assertEquals("6.2", text(details, R.id.manga_rating));
        assertEquals("250", text(details, R.id.manga_latest_chapters));
        assertEquals("2011", text(details, R.id.manga_start_date));
        assertEquals("15.3K", text(details, R.id.manga_users_following));
        assertEquals("1.2K", text(details, R.id.manga_total_comments));
        // other_mangaTitles holds one alternative title per line, so splitting on newlines counts
        // five.
        assertEquals(5, text(details, R.id.other_mangaTitles).split("\n").length);
        // Each author name is followed by its own newline, including the last, which leaves a
        // trailing newline in the text.
        assertEquals("Mira Tanaka\nJon Vale\n", text(details, R.id.manga_author));
        // Tags and genres each feed their own RecyclerView; the counts are the adapters' item
        // counts, not the rows laid out.
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.recycler_mangaTags)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.recycler_mangaGenre)).getAdapter().getItemCount());

        PagerSlidingTabStrip strip = detail.findViewById(R.id.strip);
        ViewPager pager = detail.findViewById(R.id.manga_detail_viewpager);
        // The strip's first child is the container holding one TextView per tab in pager order, so
        // child 1 is the Chapters tab.
        android.view.ViewGroup tabs = (android.view.ViewGroup) strip.getChildAt(0);
        assertEquals("Chapters", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Clicking a tab label must move the pager and recolour the labels: the selected label
        // takes the highlight colour and the others go back to black.
        tabs.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0xFF497A6E, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertEquals(0xFF000000, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void aShortTitleWithNoCommentCountShowsItsDetailsAndOneChapterPage() {
        MangaDetailActivity detail = openDetail("starfall-academy");
        View details = tab(detail, 0);
        assertEquals("6.9K", text(details, R.id.manga_users_following));

        View chapters = tab(detail, 1);
        // The chapter list loads after the tab appears, so the chapters view is kept and its list
        // adapter awaited before the page count is read.
        waitFor(() -> ((RecyclerView) chapters.findViewById(R.id.recycler_chaptersList)).getAdapter() != null);
        // 12 chapters make one page
        assertEquals("Total Pages: 1", text(chapters, R.id.total_chapPages));
        // With only one page, next leaves the current page at 1 rather than moving past the last
        // page.
        chapters.findViewById(R.id.btn_next_chapPage).performClick();
        assertEquals("1", text(chapters, R.id.current_chappage));
    }

    @Test
    public void blockedGenreClosesWithItsToastUnlessExempt() {
        // A title in a blocked genre closes itself while loading, which is why openDetail also
        // accepts a finishing activity.
        MangaDetailActivity blocked = openDetail("velvet-nights");
        assertTrue(blocked.isFinishing());
        assertEquals("Sorry, there seems to be an error!", ShadowToast.getTextOfLatestToast());

        // ecchi together with martial arts is exempt
        assertFalse(openDetail("fist-of-the-eastern-tide").isFinishing());
    }

    @Test
    public void favouriteAddAndRemoveRoundTrip() {
        MangaDetailActivity detail = openDetail("blade-of-the-ember-court");
        TextView button = detail.findViewById(R.id.btn_fav_manga);
        assertEquals("Add To Favourites", button.getText().toString());
        // The click writes the favourite at once: the button text flips and the database row
        // exists without any further idling.
        button.performClick();
        assertEquals("Remove From Favourites", button.getText().toString());

        List<FavouriteModel> saved = new FavouriteMangaDatabase(detail).getAllFavourites();
        assertEquals(1, saved.size());
        assertEquals("Blade of the Ember Court", saved.get(0).getManga_name());
        assertEquals("blade-of-the-ember-court", saved.get(0).getManga_slug());
        assertEquals("1", saved.get(0).getManga_id());
        // The stored cover URL is the image server's cover path with ?width=350 appended, not the
        // bare path.
        assertEquals(server.imgUrl() + "cover-1.png?width=350", saved.get(0).getManga_image_url());

        // A fresh detail screen for the same slug finds the saved row, so its button starts in the
        // Remove state; clicking it deletes the row and leaves the table empty.
        MangaDetailActivity again = openDetail("blade-of-the-ember-court");
        TextView againButton = again.findViewById(R.id.btn_fav_manga);
        assertEquals("Remove From Favourites", againButton.getText().toString());
        againButton.performClick();
        assertEquals("Add To Favourites", againButton.getText().toString());
        assertEquals(0, new FavouriteMangaDatabase(again).get_FavMangas_Count());
    }

    @Test
    public void favouritesListNewestFirstWithAnAdRowAndOpensDetail() {
        // Built before any favourite is saved, so the list is empty and the sorry message shows.
        FavouriteMangaActivity empty = Robolectric.buildActivity(FavouriteMangaActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.sorry_favourite).getVisibility());

        FavouriteMangaDatabase db = new FavouriteMangaDatabase(RuntimeEnvironment.getApplication());
        // Added in this order, so the-quiet-bakery is the newest and iron-pulse the oldest; each
        // uses the same id and last chapter 3.
        for (String slug : new String[]{"iron-pulse", "orbit-of-ash", "harbor-hearts", "midnight-archive", "the-quiet-bakery"}) {
            db.Add_FavManga(new FavouriteModel("1", slug, slug, "3", server.imgUrl() + "cover-1.png"));
        }
        ActivityController<FavouriteMangaActivity> screen = Robolectric.buildActivity(FavouriteMangaActivity.class).setup();
        FavouriteMangaActivity list = screen.get();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, list.findViewById(R.id.sorry_favourite).getVisibility());
        // Newest first with a null ad row at index 3: the list reads the-quiet-bakery,
        // midnight-archive, harbor-hearts, null, orbit-of-ash, iron-pulse, which puts orbit-of-ash
        // at 4.
        assertEquals("the-quiet-bakery", Utility.favouriteList.get(0).getManga_slug());
        assertNull(Utility.favouriteList.get(3));
        assertEquals("orbit-of-ash", Utility.favouriteList.get(4).getManga_slug());

        RecyclerView rows = list.findViewById(R.id.recycler_favourite);
        // The row's chapter text is built from the saved last chapter, 3.
        assertEquals("Last Read Chapter: 3", text(rows.getLayoutManager().findViewByPosition(0), R.id.manga_fav_chapter));
        // Tapping the first row opens the detail screen for that title by setting
        // Utility.manga_slug.
        tap(rows, 0);
        assertEquals(MangaDetailActivity.class.getName(), started(list));
        assertEquals("the-quiet-bakery", Utility.manga_slug);

        // all removed elsewhere: back on this screen, no old row is left under the message
        for (FavouriteModel favourite : db.getAllFavourites()) {
            // Rows are deleted straight from the database while the list screen is still alive, as
            // another screen would do.
            db.Delete_FavManga(favourite.getId());
        }
        // Pausing and resuming makes the screen reload from the now empty database; the child
        // count check shows the old rows are cleared, not only hidden behind the message.
        screen.pause().resume();
        assertEquals(View.VISIBLE, list.findViewById(R.id.sorry_favourite).getVisibility());
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void chaptersPageTwoHundredAtATimeAndATapOpensTheReaderAfterTheAdWait() {
        MangaDetailActivity detail = openDetail("blade-of-the-ember-court");
        View chapters = tab(detail, 1);
        RecyclerView list = chapters.findViewById(R.id.recycler_chaptersList);
        waitFor(() -> list.getAdapter() != null);
        // 250 chapters at 200 a page make 2 pages.
        assertEquals("Total Pages: 2", text(chapters, R.id.total_chapPages));
        // Page one holds 200 chapters plus the null ad rows at indexes 2 and 7, giving 202
        // entries.
        assertEquals(202, Utility.chapters_array.size());
        assertNull(Utility.chapters_array.get(2));
        assertNull(Utility.chapters_array.get(7));
        View row = list.getLayoutManager().findViewByPosition(0);
        // Chapters are listed newest first, so the first row is chapter 250.
        assertEquals("Chapter 250", text(row, R.id.chapter_no));
        assertEquals("2026-12-10", text(row, R.id.chapter_timeUpload));
        assertEquals("Stand-in Scans", text(row, R.id.chapter_scan));

        View next = chapters.findViewById(R.id.btn_next_chapPage);
        next.performClick();
        // Page two holds the remaining 50 chapters plus two null ad rows, 52 entries; a page
        // change refills chapters_array, so the wait is on its size.
        waitFor(() -> Utility.chapters_array.size() == 52);
        assertEquals("2", text(chapters, R.id.current_chappage));
        // On the last page next is disabled; going back to page one disables previous and enables
        // next again.
        assertFalse(next.isEnabled());
        chapters.findViewById(R.id.btn_prev_chapPage).performClick();
        waitFor(() -> Utility.chapters_array.size() == 202);
        assertFalse(chapters.findViewById(R.id.btn_prev_chapPage).isEnabled());
        assertTrue(next.isEnabled());

        // A chapter tap does not open the reader at once: it first shows the ad wait layout with a
        // countdown.
        tap(list, 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ad_waitLayout).getVisibility());
        assertTrue(text(detail.getWindow().getDecorView(), R.id.textt).startsWith("Ad Loading in : "));
        // Advancing the main looper three seconds lets the countdown end; no ad is available, so a
        // toast says so and the reader starts anyway.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MangaImageLoader.class.getName(), started(detail));
        assertEquals("No ad at this moment.", ShadowToast.getTextOfLatestToast());
        // The chapter id passed to the reader is the slug, the language code en and the chapter
        // number joined by hyphens, and the tapped chapter is recorded as the last one read.
        assertEquals("blade-of-the-ember-court-en-250", Utility.manga_Chap_hid);
        assertEquals("250", Utility.last_chapter_read);
        assertEquals(View.GONE, detail.findViewById(R.id.ad_waitLayout).getVisibility());
    }

    @Test
    public void readerShowsPagesZoomsAndMovesToTheNextChapter() {
        // The reader loads the chapter that Utility.manga_Chap_hid names, so it is set before the
        // activity is built.
        Utility.manga_Chap_hid = "harbor-hearts-en-20";
        MangaImageLoader reader = Robolectric.buildActivity(MangaImageLoader.class).setup().get();
        // A notice dialog appears when the reader opens; its negative button dismisses it before
        // the pages are checked.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(true, notice.isShowing());
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        RecyclerView pages = reader.findViewById(R.id.recycler_mangaImagesLoad);
        waitFor(() -> pages.getAdapter() != null);
        View screen = reader.getWindow().getDecorView();
        assertEquals("Chapter 20", text(screen, R.id.chap_no));
        assertEquals(10, pages.getAdapter().getItemCount());
        // Chapter 20 has both a previous and a next chapter, so both arrows are visible.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.prev_chapter).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.next_chapter).getVisibility());

        // A long press on a page opens a popup whose zoomable TouchImageView loads that page's
        // image.
        longPress(pages, 0);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        TouchImageView zoom = popup.findViewById(R.id.touchImageView_imagepopup);
        waitFor(() -> zoom.getDrawable() != null);
        // the popup shows that page: page-1.png's corner colour
        assertEquals(0xFFE4E4D0, ((BitmapDrawable) zoom.getDrawable()).getBitmap().getPixel(0, 0));
        // The close button dismisses the popup once the main looper runs.
        popup.findViewById(R.id.close_popup).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(popup.isShowing());

        reader.findViewById(R.id.next_chapter).performClick();
        // Moving to the next chapter goes through the same three-second ad wait as opening one
        // from the list.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("No ad at this moment.", ShadowToast.getTextOfLatestToast());
        waitFor(() -> text(screen, R.id.chap_no).equals("Chapter 21"));
        // the last chapter has no next one
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.next_chapter).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.prev_chapter).getVisibility());

        // Counting shown dialogs before rebuilding checks that a new reader does not show the
        // notice again once it has been dismissed.
        int dialogs = ShadowDialog.getShownDialogs().size();
        reader.findViewById(R.id.close_chapter).performClick();
        assertTrue(reader.isFinishing());
        Robolectric.buildActivity(MangaImageLoader.class).setup();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
