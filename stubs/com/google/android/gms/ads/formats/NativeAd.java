// Stand-in for the mobile ads service (not rebuilt here): no ad ever loads, so every screen takes its no-ad branch.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
