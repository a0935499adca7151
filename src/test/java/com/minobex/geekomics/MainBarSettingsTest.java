/*
 * Checks the bottom bar of MainActivity, its back-press confirmation and the rows of
 * SettingsActivity under Robolectric. The tab test clicks each bar item, then checks every item's
 * background colour and which activity the click started. The settings test reads each row's
 * intent off Robolectric's queue of started activities in click order, then scans the log for the
 * analytics event the email row records.
 */
package com.minobex.geekomics;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.minobex.geekomics.activities.AllMangaActivity;
import com.minobex.geekomics.activities.FavouriteMangaActivity;
import com.minobex.geekomics.activities.MainActivity;
import com.minobex.geekomics.activities.SearchActivity;
import com.minobex.geekomics.activities.SettingsActivity;
import com.minobex.geekomics.fragments.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainBarSettingsTest extends AppTestBase {

    /**
     * Order matters: index i here lines up with screens[i] in the tab test.
     */
    private static final int[] TABS = {R.id.home_linear_frag, R.id.search_linear_frag, R.id.allManga_linear_frag,
            R.id.favourite_linear_frag, R.id.settings_linear_frag};

    @Test
    public void eachTabHighlightsItselfAndOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int mainbg = main.getResources().getColor(R.color.mainbg);
        int black = main.getResources().getColor(R.color.black);
        // The home tab starts no activity, so its expected entry is null.
        String[] screens = {null, SearchActivity.class.getName(), AllMangaActivity.class.getName(),
                FavouriteMangaActivity.class.getName(), SettingsActivity.class.getName()};
        // Clicking from last to first leaves home as the final click, so the frame is checked
        // afterwards to hold HomeFragment again after the other tabs.
        for (int tab = TABS.length - 1; tab >= 0; tab--) {
            main.findViewById(TABS[tab]).performClick();
            shadowOf(getMainLooper()).idle();
            for (int other = 0; other < TABS.length; other++) {
                // Only the clicked tab may show mainbg, and all others must be black; the cast
                // needs each tab's background to be a ColorDrawable.
                int colour = ((ColorDrawable) main.findViewById(TABS[other]).getBackground()).getColor();
                assertEquals(other == tab ? mainbg : black, colour);
            }
            assertEquals(screens[tab], started(main));
        }
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof HomeFragment);
    }

    @Test
    public void backAsksBeforeClosing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = ask.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Are you sure you want to close this app?", title.getText().toString());
        // The negative button keeps the app open; only the positive button below finishes it.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsRowsShareRateLinkAndMail() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.findViewById(R.id.share_app_row).performClick();
        // getNextStartedActivity removes the intent it returns, so each call here gets the intent
        // from the click just before.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser, so the real one is read from its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.minobex.geekomics"));

        settings.findViewById(R.id.rate_us_row).performClick();
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("details?id=com.minobex.geekomics"));

        settings.findViewById(R.id.our_site).performClick();
        // This row starts no activity, only a toast, which keeps the queue in step for the next
        // row.
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.privacy_policy_row).performClick();
        Intent policy = shadowOf(settings).getNextStartedActivity();
        assertEquals("https://policy.example/privacy-policy.html", policy.getDataString());
        // The policy link must be started with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((policy.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        settings.findViewById(R.id.send_email).performClick();
        // The email intent is also wrapped in a chooser; only the first address of EXTRA_EMAIL is
        // checked.
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // the analytics stand-in writes each event to the log
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // |= keeps logged true once any INFO entry names the settings_result event with
            // work=email_send_btn, whatever else the message holds.
            logged |= item.type == Log.INFO && item.msg.startsWith("settings_result") && item.msg.contains("work=email_send_btn");
        }
        assertTrue(logged);
    }
}
