/*
 * Shows the settings screen, where each row logs an analytics event and then acts: sharing an app
 * link, opening the store page, showing a placeholder toast, opening the privacy policy, or
 * starting an email. The store link is built from the app's own package name, so it follows the
 * installed application id. Share and email go through a chooser, and failures to start them are
 * caught rather than crashing the screen.
 */
package com.minobex.geekomics.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.minobex.geekomics.R;

public class SettingsActivity extends AppCompatActivity {

    TableRow share_app_row;
    TableRow rate_us_row;
    TableRow our_site;
    TableRow privacy_policy_row;
    TextView send_email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_settings);
        Track_ScreenName("SettingsActivity");

        share_app_row = findViewById(R.id.share_app_row);
        // Any exception while building or starting the share chooser is caught and ignored, so a
        // failed share does nothing visible.
        share_app_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    TrackEvent("settings", "share_app_friend");
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // The store link ends with getPackageName(), so a build with a different
                    // application id links to that id instead.
                    String shareBody = "\nYou can read mangas, manhuas, manhwas for free.\n\n" + "https://play.google.com/store/apps/details?id=" + SettingsActivity.this.getPackageName() + "\n\n";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Geekomics");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Support us by sharing this app with your friends"));
                } catch (Exception e) {

                }
            }
        });

        rate_us_row = findViewById(R.id.rate_us_row);
        rate_us_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackEvent("settings", "rate_link");
                // Opens the store page as a view intent; unlike the email row, no handler is set
                // up if nothing can open it.
                SettingsActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + SettingsActivity.this.getPackageName())));
            }
        });

        our_site = findViewById(R.id.our_site);
        our_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row only shows a toast and records the tap.
                Toast.makeText(SettingsActivity.this, "Coming soon", Toast.LENGTH_SHORT).show();
                TrackEvent("settings", "website_link");
            }
        });

        privacy_policy_row = findViewById(R.id.privacy_policy_row);
        privacy_policy_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackEvent("settings", "policy_link");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy-policy.html"));
                // NEW_TASK lets the browser open in its own task instead of inside this activity's
                // stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SettingsActivity.this.startActivity(intent);
            }
        });

        send_email = findViewById(R.id.send_email);
        send_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackEvent("settings", "email_send_btn");
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type narrows the chooser to apps that handle email.
                emailIntent.setType("message/rfc822");
                String recipients[] = {"support@mail.example"};
                emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Geekomics");
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));

                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(SettingsActivity.this, "There is no email app installed on your phone.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void Track_ScreenName(String str) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, str);
        firebaseAnalytics.logEvent("screen", bundle);
    }

    /**
     * Logs a "settings_result" analytics event with the tapped action under the "work" key.
     */
    private void TrackEvent(String screenName, String work) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        bundle.putString("work", work);
        firebaseAnalytics.logEvent("settings_result",bundle);
    }
}
