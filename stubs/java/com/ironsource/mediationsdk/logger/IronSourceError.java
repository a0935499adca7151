// Stand-in for the IronSource mediation SDK, which cannot be reached here: it never fills.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
