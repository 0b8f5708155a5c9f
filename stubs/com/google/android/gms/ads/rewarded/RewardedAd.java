// Stand-in for the ad SDK's rewarded ad (not the real SDK): every load succeeds; show reports shown, then
// dismissed, answered on the main looper. No reward is earned unless a test's own call to
// earnRewardOnShow(true) says so.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private static boolean earnReward = false;
    private FullScreenContentCallback callback;

    /**
     * For tests only: whether the viewer of a shown ad earns its reward.
     */
    public static void earnRewardOnShow(boolean earn) {
        earnReward = earn;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new RewardedAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        final FullScreenContentCallback shownCallback = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shownCallback != null) {
                    shownCallback.onAdShowedFullScreenContent();
                }
                if (earnReward) {
                    rewardListener.onUserEarnedReward(new RewardItem());
                }
                if (shownCallback != null) {
                    shownCallback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
