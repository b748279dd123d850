package com.lorradex.shadowai;

public final class BridgeQueryTask implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final Object target;
    public final String arg;

    /**
     * Callers must pair kind with the target type: 0 and 1 need an AdMobBridge, any other value an
     * AndroidAPI. Otherwise invoke() throws ClassCastException.
     */
    public BridgeQueryTask(int kind, Object target, String arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {

        switch (kind) {
            case 0:
                return AdMobBridge.loadInterstitialAd((AdMobBridge) target, arg);
            case 1:
                return AdMobBridge.loadRewardedAd((AdMobBridge) target, arg);
            default:
                return AndroidAPI.item((AndroidAPI) target, arg);
        }
    }

    /**
     * Always kind 1.
     */
    public BridgeQueryTask(AdMobBridge adMobBridge, String arg) {
        this.kind = 1;
        this.arg = arg;
        this.target = adMobBridge;
    }
}
