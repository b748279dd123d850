package com.lorradex.shadowai;

/**
 * kind is set by the constructor used: 0 for an AdMobBridge target, 1 for an AndroidAPI target.
 * The cast in invoke() depends on this pairing.
 */
public final class BridgeCallTask implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final Object target;
    public final String firstArg;
    public final String secondArg;

    public BridgeCallTask(AdMobBridge adMobBridge, String firstArg, String secondArg) {
        kind = 0;
        target = adMobBridge;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final Object invoke() {

        switch (kind) {
            case 0:
                return AdMobBridge.sendEvent((AdMobBridge) target, firstArg, secondArg);
            default:
                return AndroidAPI.downloadBlob((AndroidAPI) target, firstArg, secondArg);
        }
    }

    public BridgeCallTask(AndroidAPI androidAPI, String firstArg, String secondArg) {
        kind = 1;
        this.firstArg = firstArg;
        target = androidAPI;
        this.secondArg = secondArg;
    }
}
