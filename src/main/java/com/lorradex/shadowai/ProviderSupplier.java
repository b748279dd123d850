package com.lorradex.shadowai;

public final class ProviderSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final Object target;

    /**
     * The target type must follow kind: 0 AdMobBridge, 1 AndroidAPI, any other WebViewActivity. A
     * mismatch fails with ClassCastException in invoke().
     */
    public ProviderSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {

        switch (kind) {
            case 0:
                return AdMobBridge.initializeAds((AdMobBridge) this.target);
            case 1:
                return AndroidAPI.clear((AndroidAPI) this.target);
            default:
                return WebViewActivity.reloadOnUiThread((WebViewActivity) this.target);
        }
    }
}
