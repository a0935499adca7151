// Stand-in for the IronSource mediation SDK, which cannot be reached here: it never fills.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface BannerListener {
    void onBannerAdLoaded();
    void onBannerAdLoadFailed(IronSourceError error);
    void onBannerAdClicked();
    void onBannerAdLeftApplication();
    void onBannerAdScreenPresented();
    void onBannerAdScreenDismissed();
}
