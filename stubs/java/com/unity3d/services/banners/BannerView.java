// Stand-in for the Unity Ads SDK, which cannot be reached here: it never fills.
// The banner stays empty; a load reports nothing back.
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public static class Listener {
        public void onBannerLoaded(BannerView bannerView) {}
        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {}
    }

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    public void load() {
    }

    public void setListener(Listener listener) {
    }
}
