package com.lorradex.shadowai;

public final class AndroidApiValueSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final AndroidAPI api;

    public AndroidApiValueSupplier(AndroidAPI androidAPI, int kind) {
        this.kind = kind;
        this.api = androidAPI;
    }

    @Override
    public final Object invoke() {

        // Kind 0 calls appVersion. All other values call deviceInfo on the same api.
        switch (kind) {
            case 0:
                return AndroidAPI.appVersion(api);
            default:
                return AndroidAPI.deviceInfo(api);
        }
    }
}
