// Stand-in for the ad SDK's OnUserEarnedRewardListener (not the real SDK).
package app.ads;

import app.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
