// Stand-in for the Google Mobile Ads SDK, which cannot be reached here: it never fills.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {}
    public void onAdFailedToShowFullScreenContent(AdError error) {}
    public void onAdClicked() {}
    public void onAdImpression() {}
    public void onAdShowedFullScreenContent() {}
}
