// Stand-in for the mobile ads service (not rebuilt here): no ad ever loads, so every screen takes its no-ad branch.
package com.google.android.gms.ads;

/** Counts the requests that reach the stand-in, so a run can see that every ad call ends here. */
public final class AdsStandIn {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static int requests;

    private AdsStandIn() {
    }
}
