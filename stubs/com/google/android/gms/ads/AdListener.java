// Stand-in for the ad SDK's AdListener (not the real SDK).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
