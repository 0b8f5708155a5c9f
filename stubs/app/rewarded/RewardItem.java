// Stand-in for the ad SDK's RewardItem (not the real SDK).
package app.rewarded;

public class RewardItem {
}
