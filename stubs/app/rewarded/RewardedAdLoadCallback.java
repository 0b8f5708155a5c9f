// Stand-in for the ad SDK's RewardedAdLoadCallback (not the real SDK).
package app.rewarded;

import app.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
