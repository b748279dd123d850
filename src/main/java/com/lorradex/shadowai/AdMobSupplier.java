package com.lorradex.shadowai;

public final class AdMobSupplier implements k5.a_2 {
    public final int kind;
    public final AdMobBridge bridge;

    public AdMobSupplier(AdMobBridge adMobBridge, int kind) {
        this.kind = kind;
        bridge = adMobBridge;
    }

    @Override // k5.a_2
    public final Object a() {

        // Kind 0 calls b. Every other value, not only 1, falls through to e.
        switch (kind) {
            case 0:
                return AdMobBridge.b(bridge);
            default:
                return AdMobBridge.e(bridge);
        }
    }
}
