// Stand-in for the IronSource mediation SDK, which cannot be reached here: it never fills.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();
}
