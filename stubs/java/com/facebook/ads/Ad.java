// Stand-in for the Meta Audience Network SDK, which cannot be reached here: it never fills.
package com.facebook.ads;

public interface Ad {
}
