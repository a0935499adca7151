/*
 * Shows the launch screen: it sets up the ad SDK, starts the background image animation, and on
 * first runs asks the user to agree to the privacy policy. A stored "firstrun_policy" flag, true
 * by default, decides whether the dialog appears; only the Agree button sets it to false. Tapping
 * the start text opens MainActivity and finishes this screen.
 */
package com.minobex.geekomics.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.ironsource.mediationsdk.IronSource;
import com.minobex.geekomics.R;

public class StartActivity extends AppCompatActivity {

    KenBurnsView kbv;
    TextView start_app;
    ProgressBar start_indicator;

    /**
     * Set in onCreate and also used by the dialog's Agree handler, so it must be set before
     * important_message runs.
     */
    SharedPreferences prefs = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");

        prefs = StartActivity.this.getSharedPreferences("com.minobex.geekomics", Context.MODE_PRIVATE);
        // A missing key counts as true, so the dialog shows on every launch until the user agrees.
        if (prefs.getBoolean("firstrun_policy", true)) {
            important_message();
        }

        kbv = findViewById(R.id.image);
        // Starts the pan and zoom animation on the background image.
        kbv.restart();

        start_indicator = findViewById(R.id.start_indicator);
        start_app = findViewById(R.id.start_app);
        start_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start_indicator.setVisibility(View.VISIBLE);
                // Clears the label while the progress bar shows, before moving on.
                start_app.setText("");
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from MainActivity
                // does not return here.
                StartActivity.this.finish();
            }
        });
    }

    /**
     * Not cancelable, so Back or an outside tap cannot close it; Privacy Policy closes the dialog
     * without saving the flag, so it appears again on the next launch.
     */
    public void important_message() {
        new AlertDialog.Builder(this)
                .setTitle("Welcome Readers")
                .setCancelable(false)
                .setMessage("Thank you for your trust and use Geekomics.\nWe value your privacy and personal information before you start using this app you can view the privacy policy by clicking the button below or settings section in app and agree to the policy. Please click on the 'agree' button to start using our app and read all mangas for free.")
                .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int button) {
                        // commit() writes the flag to storage right away, before the dialog
                        // closes.
                        prefs.edit().putBoolean("firstrun_policy", false).commit();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Privacy Policy", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int button) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy-policy.html"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        StartActivity.this.startActivity(intent);
                    }
                })
                .show();
    }
}
