// Stand-in for the ad SDK's OnInitializationCompleteListener (not the real SDK).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
