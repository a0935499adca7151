/*
 * Hosts the app's bottom tab bar and its home content. onCreate stores a FirebaseAnalytics
 * instance in Utility, runs the consent check inherited from AdmobConsent, then wires five tab
 * views: the home tab swaps a fresh HomeFragment into frame_layout, while the other four start
 * separate activities. Each tap paints the chosen tab mainbg and the rest black. After the first
 * HomeFragment is shown, interstitials are preloaded through inherited helpers, and Unity loads
 * only after its SDK reports initialization. Back presses go through a confirmation dialog instead
 * of the default behaviour.
 */
package com.minobex.geekomics.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.minobex.geekomics.R;
import com.minobex.geekomics.admob.AdmobConsent;
import com.minobex.geekomics.fragments.HomeFragment;
import com.minobex.geekomics.utility.Utility;

public class MainActivity extends AdmobConsent {

    FrameLayout frame_layout;
    LinearLayout home_linear_frag, search_linear_frag, allManga_linear_frag, favourite_linear_frag, settings_linear_frag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // All setup runs in one try block, so an exception from any step skips every step after it
        // and is only printed; the screen then stays as far as it got.
        try {
            Utility.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


            // Called before any of the ad loads further down.
            consent_status();

            home_linear_frag = (LinearLayout) findViewById(R.id.home_linear_frag);
            // The listener reads the other four tab fields, which are assigned further down; this
            // works because taps only arrive after onCreate has returned.
            home_linear_frag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Exactly one tab shows mainbg at a time: each listener paints its own tab
                    // mainbg and the other four black, so adding a tab means updating every
                    // listener.
                    home_linear_frag.setBackgroundColor(getResources().getColor(R.color.mainbg));
                    search_linear_frag.setBackgroundColor(getResources().getColor(R.color.black));
                    allManga_linear_frag.setBackgroundColor(getResources().getColor(R.color.black));
                    favourite_linear_frag.setBackgroundColor(getResources().getColor(R.color.black));
                    settings_linear_frag.setBackgroundColor(getResources().getColor(R.color.black));

                    // Each tap pushes a new HomeFragment and a back-stack entry, even when home is
                    // already shown.
                    replaceFragment(new HomeFragment());

                }
            });

            search_linear_frag = (LinearLayout) findViewById(R.id.search_linear_frag);
            search_linear_frag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    home_linear_frag.setBackgroundColor(getResources().getColor(R.color.black));
                    search_linear_frag.setBackgroundColor(getResources().getColor(R.color.mainbg));
                    allManga_linear_frag.setBackgroundColor(getResources().getColor(R.color.black));
                    favourite_linear_frag.setBackgroundColor(getResources().getColor(R.color.black));
                    settings_linear_frag.setBackgroundColor(getResources().getColor(R.color.black));

                    // The non-home tabs leave the fragment in frame_layout untouched and open a
                    // separate activity instead.
                    Intent i = new Intent(MainActivity.this, SearchActivity.class);
                    startActivity(i);
                }
            });

            allManga_linear_frag = (LinearLayout) findViewById(R.id.allManga_linear_frag);
            allManga_linear_frag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    home_linear_frag.setBackgroundColor(getResources().getColor(R.color.black));
                    search_linear_frag.setBackgroundColor(getResources().getColor(R.color.black));
                    allManga_linear_frag.setBackgroundColor(getResources().getColor(R.color.mainbg));
                    favourite_linear_frag.setBackgroundColor(getResources().getColor(R.color.black));
                    settings_linear_frag.setBackgroundColor(getResources().getColor(R.color.black));

                    Intent i = new Intent(MainActivity.this, AllMangaActivity.class);
                    startActivity(i);
                }
            });

            favourite_linear_frag = (LinearLayout) findViewById(R.id.favourite_linear_frag);
            favourite_linear_frag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    home_linear_frag.setBackgroundColor(getResources().getColor(R.color.black));
                    search_linear_frag.setBackgroundColor(getResources().getColor(R.color.black));
                    allManga_linear_frag.setBackgroundColor(getResources().getColor(R.color.black));
                    favourite_linear_frag.setBackgroundColor(getResources().getColor(R.color.mainbg));
                    settings_linear_frag.setBackgroundColor(getResources().getColor(R.color.black));

                    Intent i = new Intent(MainActivity.this, FavouriteMangaActivity.class);
                    startActivity(i);
                }
            });

            settings_linear_frag = (LinearLayout) findViewById(R.id.settings_linear_frag);
            settings_linear_frag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    home_linear_frag.setBackgroundColor(getResources().getColor(R.color.black));
                    search_linear_frag.setBackgroundColor(getResources().getColor(R.color.black));
                    allManga_linear_frag.setBackgroundColor(getResources().getColor(R.color.black));
                    favourite_linear_frag.setBackgroundColor(getResources().getColor(R.color.black));
                    settings_linear_frag.setBackgroundColor(getResources().getColor(R.color.mainbg));

                    Intent i = new Intent(MainActivity.this, SettingsActivity.class);
                    startActivity(i);

                }
            });


            frame_layout = (FrameLayout) findViewById(R.id.frame_layout);

            // Initial state: home highlighted and HomeFragment shown, so this first
            // replaceFragment call also adds the first back-stack entry.
            home_linear_frag.setBackgroundColor(getResources().getColor(R.color.mainbg));
            replaceFragment(new HomeFragment());



            // Interstitials are preloaded only after the home content is in place, using helpers
            // inherited from AdmobConsent.
            google_Interstitil_load();

            ironSource_load_interstitial();
            fb_interstitialAd_load();

            // The third argument is Unity's test-mode flag, false here. The Unity interstitial is
            // loaded only from the completion callback, and a failed initialization is ignored, so
            // in that case no Unity ad is loaded.
            UnityAds.initialize(getApplicationContext(), unityGameID, false, new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    load_unityInterstital();
                }

                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {

                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Swaps the given fragment into frame_layout and records the transaction on the back stack;
     * commit schedules the change, so the fragment appears on a later frame rather than
     * immediately.
     */
    void replaceFragment(Fragment fragment){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_layout, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Does not call super, so back never pops the fragment back stack or closes the screen by
     * itself; only the dialog's Yes button finishes the activity.
     */
    @Override
    public void onBackPressed() {

        ClosePopup();

    }
    /**
     * setCancelable(false) keeps the dialog from closing on an outside tap or back press, so the
     * user must pick Yes, which finishes this activity, or Cancel, which just dismisses the
     * dialog.
     */
    public void ClosePopup() {
        new AlertDialog.Builder(this)
                .setTitle("Are you sure you want to close this app?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        finish();

                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

}
