// Stand-in for the Google Mobile Ads SDK, which cannot be reached here: it never fills.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
