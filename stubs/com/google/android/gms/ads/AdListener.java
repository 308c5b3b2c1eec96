// Stand-in for the mobile ads service (not rebuilt here): no ad ever loads, so every screen takes its no-ad branch.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
