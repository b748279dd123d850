package com.lorradex.shadowai;

public final class StateSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final Object target;

    /**
     * Kinds 0 to 2 expect an AndroidAPI target and any other kind an AdMobBridge. The cast in
     * invoke() throws otherwise.
     */
    public StateSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {

        switch (kind) {
            case 0:
                return AndroidAPI.online((AndroidAPI) target);
            case 1:
                return AndroidAPI.darkMode((AndroidAPI) target);
            case 2:
                return AndroidAPI.exit((AndroidAPI) target);
            default:
                return AdMobBridge.rewardedReady((AdMobBridge) target);
        }
    }
}
