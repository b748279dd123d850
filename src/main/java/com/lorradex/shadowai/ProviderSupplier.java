package com.lorradex.shadowai;

public final class ProviderSupplier implements k5.a_2 {
    public final int kind;
    public final Object target;

    /**
     * The target type must follow kind: 0 AdMobBridge, 1 AndroidAPI, any other WebViewActivity. A
     * mismatch fails with ClassCastException in a().
     */
    public ProviderSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // k5.a_2
    public final Object a() {

        switch (kind) {
            case 0:
                return AdMobBridge.c((AdMobBridge) this.target);
            case 1:
                return AndroidAPI.o((AndroidAPI) this.target);
            default:
                return WebViewActivity.H((WebViewActivity) this.target);
        }
    }
}
