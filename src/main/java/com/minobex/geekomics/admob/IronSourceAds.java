/*
 * Loads an ironSource interstitial. When the ad fails to load, closes or fails to show, it
 * completes the step flagged by the inherited chapter_loader_screen or chapter_list_loader, then
 * calls itself again to init and load once more. It extends UnityAds and sets the activity_main
 * layout in onCreate.
 */
package com.minobex.geekomics.admob;

import android.os.Bundle;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.minobex.geekomics.R;
import com.minobex.geekomics.activities.MangaImageLoader;
import com.minobex.geekomics.utility.UnityAds;

public class IronSourceAds extends UnityAds {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activities that extend this one and call super.onCreate get activity_main as their
        // content unless they set another layout afterwards.
        setContentView(R.layout.activity_main);
    }

    public void ironSource_load_interstitial() {

        // Each call runs init again for the interstitial unit only, before loading.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.loadInterstitial();

        // Each call installs a fresh listener object.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {

            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

                // Example: with chapter_list_loader 1, a load failure resets it to 0, calls
                // chapter_load and starts a new init-and-load. With no flag at 1, nothing is
                // retried.
                if (chapter_loader_screen == 1) {
                    MangaImageLoader.getInstance().next_previuos_chapter();
                    chapter_loader_screen = 0;
                    ironSource_load_interstitial();
                }
                if (chapter_list_loader == 1) {
                    chapter_list_loader = 0;
                    // IronSourceAds.this passes the activity rather than the anonymous listener.
                    chapter_load(IronSourceAds.this);
                    ironSource_load_interstitial();
                }
            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdClosed() {

                // A close is the normal route to the pending step once the user leaves the ad.
                if (chapter_loader_screen == 1) {
                    MangaImageLoader.getInstance().next_previuos_chapter();
                    chapter_loader_screen = 0;
                    ironSource_load_interstitial();
                }
                if (chapter_list_loader == 1) {
                    chapter_list_loader = 0;
                    chapter_load(IronSourceAds.this);
                    ironSource_load_interstitial();
                }
            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                // A show failure takes the same path as a close, so navigation still happens.
                if (chapter_loader_screen == 1) {
                    MangaImageLoader.getInstance().next_previuos_chapter();
                    chapter_loader_screen = 0;
                    ironSource_load_interstitial();
                }
                if (chapter_list_loader == 1) {
                    chapter_list_loader = 0;
                    chapter_load(IronSourceAds.this);
                    ironSource_load_interstitial();
                }
            }

            @Override
            public void onInterstitialAdClicked() {

            }
        });
    }
}
