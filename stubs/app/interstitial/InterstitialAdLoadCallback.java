// Stand-in for the ad SDK's InterstitialAdLoadCallback (not the real SDK).
package app.interstitial;

import app.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
