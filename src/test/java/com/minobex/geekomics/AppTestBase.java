/*
 * Gives every Robolectric test a fresh local MangaApiServer built on the stubs/server directory,
 * started before and stopped after each test. Because Utility keeps its state in static fields
 * that live on across tests in the same run, each field is reset so one test's screens cannot leak
 * into the next. The helpers drive the main looper and send touch events so list taps go through
 * the app's own touch listeners.
 */
package com.minobex.geekomics;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.minobex.geekomics.stubserver.MangaApiServer;
import com.minobex.geekomics.utility.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server for each test, points the app at it and resets the app-wide state
 * that Utility keeps between screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected MangaApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new MangaApiServer(new File("stubs/server")).start(0);
        // The app reads both base URLs from Utility, so they must be set before any screen starts.
        Utility.api_url = server.apiUrl();
        Utility.img_url = server.imgUrl();
        // Null cached feeds make the hot and latest tabs fetch their own.
        Utility.hotmanga_jsonArrray = null;
        Utility.latestmanga_jsonArrray = null;
        Utility.tab_id = "0";
        Utility.manga_slug = "";
        Utility.mangaDetail = "";
        Utility.manga_id = "";
        Utility.manga_Chap_hid = "";
        Utility.last_chapter_read = "0";
        Utility.selected_genre_category = "";
        Utility.chapter_list_loader = 0;
        Utility.chapter_loader_screen = 0;
        Utility.unityad_loaded = "-1";
        Utility.mInterstitialAd_gms = null;
        Utility.fb_interstitialAd = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; AsyncTask results arrive there. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test with "timed out" once 15 seconds of wall time pass without the
            // condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // Sleeping lets background threads make progress between runs of the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // Touches at the row's centre in the list's coordinates, so findChildViewUnder picks that
        // row.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows 50 ms after the down, well under the long-press timeout, so the detector
        // reports a single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    protected static void longPress(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the looper clock past the long-press timeout so the detector's delayed
        // long-press fires before the up.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** The class name of the next activity that the given one started. */
    protected static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started; each call takes the next intent off the queue.
        return next == null ? null : next.getComponent().getClassName();
    }
}
