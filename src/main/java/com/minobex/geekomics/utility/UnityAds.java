/*
 * Shows a Unity interstitial in front of chapter navigation and runs the waiting navigation once
 * the ad is done. When Utility.chapter_loader_screen or Utility.chapter_list_loader is 1, each way
 * an ad can end (load failure, show failure or completion) clears that flag, runs the held-back
 * navigation and requests a new ad. Utility.unityad_loaded records readiness: "1" after a
 * successful load and "-1" once the ad is used or has failed. All of this state lives in Utility's
 * static fields.
 */
package com.minobex.geekomics.utility;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.services.banners.BannerView;
import com.minobex.geekomics.R;
import com.minobex.geekomics.activities.MangaImageLoader;
import com.minobex.geekomics.admob.AdmobInterstitial;

public class UnityAds extends AdmobInterstitial {

    public String unityGameID = "YOUR_UNITY_GAME_ID";
    /**
     * Placement name passed to both load and show; the two must match so that the ad shown is the
     * one that was loaded.
     */
    public String inter_placementId  = "Interstitial_Android";
    public FrameLayout frame_layout;
    BannerView unity_Banner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * Requests an ad asynchronously; results arrive only through the listener, so this returns
     * before any ad is ready.
     */
    public void load_unityInterstital(){

        com.unity3d.ads.UnityAds.load(inter_placementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                // Only marks the ad as ready; showing it is left to show_unityInterstital.
                Utility.unityad_loaded = "1";
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, com.unity3d.ads.UnityAds.UnityAdsLoadError error, String message) {
                Utility.unityad_loaded = "-1";
                // A failed load must not block the reader, so the pending previous/next chapter
                // switch runs at once and the flag is reset so it runs only once. If the retried
                // load fails again, both flags are now 0, so no further retry is started.
                if(Utility.chapter_loader_screen==1){
                    MangaImageLoader.getInstance().next_previuos_chapter();
                    Utility.chapter_loader_screen = 0;
                    load_unityInterstital();
                }

                // Same release for a chapter opened from the list; if both flags are 1, both
                // branches run and two loads are started.
                if(Utility.chapter_list_loader==1){
                    Utility.chapter_list_loader  = 0;
                    chapter_load(UnityAds.this);
                    load_unityInterstital();
                }


            }
        });

    }

    /**
     * Uses this activity as the host; if the placement is not loaded, the SDK reports
     * onUnityAdsShowFailure, which releases the navigation.
     */
    public void show_unityInterstital(){

        com.unity3d.ads.UnityAds.show(UnityAds.this, inter_placementId , new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, com.unity3d.ads.UnityAds.UnityAdsShowError error, String message) {
                Utility.unityad_loaded = "-1";
                if(Utility.chapter_loader_screen==1){
                    MangaImageLoader.getInstance().next_previuos_chapter();
                    Utility.chapter_loader_screen = 0;
                    load_unityInterstital();
                }

                if(Utility.chapter_list_loader==1){
                    Utility.chapter_list_loader  = 0;
                    chapter_load(UnityAds.this);
                    load_unityInterstital();
                }


            }

            // Start and click need no action; navigation waits for completion or failure.
            @Override
            public void onUnityAdsShowStart(String placementId) {

            }

            @Override
            public void onUnityAdsShowClick(String placementId) {

            }

            @Override
            public void onUnityAdsShowComplete(String placementId, com.unity3d.ads.UnityAds.UnityAdsShowCompletionState state) {

                // Completion, whether the ad was skipped or finished, ends the gate the same way
                // as a failure; the used ad is marked spent before a new one is requested.
                Utility.unityad_loaded = "-1";
                if(Utility.chapter_loader_screen==1){
                    MangaImageLoader.getInstance().next_previuos_chapter();
                    Utility.chapter_loader_screen = 0;
                    load_unityInterstital();
                }

                if(Utility.chapter_list_loader==1){
                    Utility.chapter_list_loader  = 0;
                    chapter_load(UnityAds.this);
                    load_unityInterstital();
                }

            }
        });

    }


}
