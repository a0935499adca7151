/*
 * Checks StartActivity's first-run privacy dialog and its start button under Robolectric. Agreeing
 * writes firstrun_policy false to the app's preferences, and that keeps a later StartActivity from
 * showing the dialog again. The other button only opens the policy and leaves the preference
 * unset, so the dialog stays for the next launch.
 */
package com.minobex.geekomics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.minobex.geekomics.activities.MainActivity;
import com.minobex.geekomics.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void policyDialogUntilAgreedThenStartOpensMain() {
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // getBoolean defaults to true, so this passes only if agreeing wrote false.
        assertFalse(first.getSharedPreferences("com.minobex.geekomics", Context.MODE_PRIVATE)
                .getBoolean("firstrun_policy", true));

        // Comparing the count of shown dialogs proves the second launch adds none.
        int shown = ShadowDialog.getShownDialogs().size();
        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // The start button shows its progress indicator, starts MainActivity and finishes the
        // start screen.
        second.findViewById(R.id.start_app).performClick();
        assertEquals(View.VISIBLE, second.findViewById(R.id.start_indicator).getVisibility());
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void privacyPolicyLeavesTheDialogForNextLaunch() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The negative button opens the policy through an ACTION_VIEW intent instead of agreeing.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Still true, whether unwritten or written true, so the next launch shows the dialog
        // again.
        assertTrue(activity.getSharedPreferences("com.minobex.geekomics", Context.MODE_PRIVATE)
                .getBoolean("firstrun_policy", true));
    }
}
