package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/** Stand-in for the Google Mobile Ads SDK, which no registry here serves: hears of an earned reward. */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
