/*
 * Loads a Google Mobile Ads interstitial into the inherited mInterstitialAd_gms field. When an ad
 * is dismissed, fails to show or fails to load, it completes the navigation step that was waiting
 * behind it. Two inherited int flags mark that step: chapter_loader_screen == 1 moves
 * MangaImageLoader to the next or previous chapter, and chapter_list_loader == 1 runs chapter_load
 * with this activity. Each flag is reset to 0 when its step runs, and a new load is requested
 * right after.
 */
package com.minobex.geekomics.admob;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.minobex.geekomics.R;
import com.minobex.geekomics.activities.MangaImageLoader;
import com.minobex.geekomics.utility.Utility;

public class AdmobInterstitial extends Utility {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void google_Interstitil_load() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from the admob_interstitial_id string resource, and this callback
        // fires asynchronously with success or failure.
        InterstitialAd.load(this, getResources().getString(R.string.admob_interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd_gms reference will be null until
                // an ad is loaded.
                mInterstitialAd_gms = interstitialAd;

                // The callback is attached to each newly loaded ad, so these handlers apply only
                // to that ad.
                mInterstitialAd_gms.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        mInterstitialAd_gms = null;

                        // Example: with chapter_loader_screen 1 and chapter_list_loader 0, a
                        // dismissal changes the chapter, resets the flag to 0 and requests a new
                        // ad, and the second check then finds 0. If both flags are 1, both steps
                        // run and two loads are requested.
                        if (chapter_loader_screen == 1) {
                            MangaImageLoader.getInstance().next_previuos_chapter();
                            chapter_loader_screen = 0;
                            google_Interstitil_load();
                        }
                        if (chapter_list_loader == 1) {
                            chapter_list_loader = 0;
                            // AdmobInterstitial.this is needed because plain this here is the
                            // anonymous callback.
                            chapter_load(AdmobInterstitial.this);
                            google_Interstitil_load();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        mInterstitialAd_gms = null;

                        // A show failure takes the same path as a dismissal, so the pending
                        // navigation still happens without the ad.
                        if (chapter_loader_screen == 1) {
                            MangaImageLoader.getInstance().next_previuos_chapter();
                            chapter_loader_screen = 0;
                            google_Interstitil_load();
                        }
                        if (chapter_list_loader == 1) {
                            chapter_list_loader = 0;
                            chapter_load(AdmobInterstitial.this);
                            google_Interstitil_load();
                        }

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.

                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                mInterstitialAd_gms = null;

                // A load failure also completes any pending step. If neither flag is 1, no new
                // load is requested and mInterstitialAd_gms stays null.
                if (chapter_loader_screen == 1) {
                    MangaImageLoader.getInstance().next_previuos_chapter();
                    chapter_loader_screen = 0;
                    google_Interstitil_load();
                }
                if (chapter_list_loader == 1) {
                    chapter_list_loader = 0;
                    chapter_load(AdmobInterstitial.this);
                    google_Interstitil_load();
                }

            }
        });
    }
}
