/*
 * Loads an Audience Network interstitial into the inherited fb_interstitialAd field. When that ad
 * is dismissed or reports an error, it finishes the chapter step marked by chapter_loader_screen
 * or chapter_list_loader and starts another load. It extends IronSourceAds, so the ironSource
 * loader is available too.
 */
package com.minobex.geekomics.admob;

import android.os.Bundle;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.minobex.geekomics.R;
import com.minobex.geekomics.activities.MangaImageLoader;

public class MetaInterstitial extends IronSourceAds {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each call destroys the previous ad object and replaces fb_interstitialAd with a new one.
     */
    public void fb_interstitialAd_load() {
        // The null check covers the first call, when no ad object exists yet.
        if (fb_interstitialAd != null) {
            fb_interstitialAd.destroy();
        }

        // The placement id comes from the fb_interstitial_id string resource.
        fb_interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_id));


        InterstitialAdListener fb_interstitialloadlistener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Example: with chapter_loader_screen 1, the reader changes chapter, the flag
                // becomes 0, and fb_interstitialAd_load replaces this ad object with a new one.
                if (chapter_loader_screen == 1) {
                    MangaImageLoader.getInstance().next_previuos_chapter();
                    chapter_loader_screen = 0;
                    fb_interstitialAd_load();
                }
                if (chapter_list_loader == 1) {
                    chapter_list_loader = 0;
                    chapter_load(MetaInterstitial.this);
                    fb_interstitialAd_load();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Errors take the dismissal path, so pending navigation proceeds without an ad.
                // When no flag is 1, no reload is started.
                if (chapter_loader_screen == 1) {
                    MangaImageLoader.getInstance().next_previuos_chapter();
                    chapter_loader_screen = 0;
                    fb_interstitialAd_load();
                }
                if (chapter_list_loader == 1) {
                    chapter_list_loader = 0;
                    chapter_load(MetaInterstitial.this);
                    fb_interstitialAd_load();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // The listener is bound through the load config, so each new ad object gets its own
        // listener instance.
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = fb_interstitialAd.buildLoadAdConfig().withAdListener(fb_interstitialloadlistener).build();
        fb_interstitialAd.loadAd(loadAdConfig);
    }
}
