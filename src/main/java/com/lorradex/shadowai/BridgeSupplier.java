package com.lorradex.shadowai;

public final class BridgeSupplier implements k5.a_2 {
    public final int kind;
    public final Object target;

    /**
     * Kind 0 requires an AdMobBridge target, any other kind an AndroidAPI. A mismatch throws
     * ClassCastException when a() runs.
     */
    public BridgeSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object a() {

        switch (kind) {
            case 0:
                return AdMobBridge.m((AdMobBridge) target);
            default:
                return AndroidAPI.r((AndroidAPI) target);
        }
    }
}
