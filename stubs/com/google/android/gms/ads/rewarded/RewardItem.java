// Stand-in for the ad SDK's RewardItem (not the real SDK).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
