package com.lorradex.shadowai;

public final class BridgeSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final Object target;

    /**
     * Kind 0 requires an AdMobBridge target, any other kind an AndroidAPI. A mismatch throws
     * ClassCastException when invoke() runs.
     */
    public BridgeSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {

        switch (kind) {
            case 0:
                return AdMobBridge.interstitialReady((AdMobBridge) target);
            default:
                return AndroidAPI.clipboardText((AndroidAPI) target);
        }
    }
}
