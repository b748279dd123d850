/*
 * Wraps an AdMobBridge and a kind code as a Kotlin no-argument function, so a caller can defer
 * showing an interstitial or rewarded ad until invoke runs.
 */
package com.lorradex.shadowai;

public final class AdMobSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    /**
     * Passed as the only argument to the static bridge method; it is not null-checked here.
     */
    public final AdMobBridge bridge;

    public AdMobSupplier(AdMobBridge adMobBridge, int kind) {
        this.kind = kind;
        bridge = adMobBridge;
    }

    @Override
    public final Object invoke() {

        // Kind 0 calls showInterstitialAd. Every other value, not only 1, falls through to
        // showRewardedAd.
        switch (kind) {
            case 0:
                return AdMobBridge.showInterstitialAd(bridge);
            default:
                return AdMobBridge.showRewardedAd(bridge);
        }
    }
}
