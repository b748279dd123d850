package com.google.android.gms.ads.rewarded;

/** Stand-in for the Google Mobile Ads SDK, which no registry here serves: an earned reward. */
public final class RewardItem {
    private final int amount;

    public RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
