package com.lorradex.shadowai;

public final class AndroidApiPairSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final AndroidAPI api;
    public final String first;
    public final String second;

    public AndroidApiPairSupplier(AndroidAPI androidAPI, String first, String second, int kind) {
        this.kind = kind;
        this.api = androidAPI;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {

        // Kind 0 calls saveDataUri and any other value calls store, passing first and second in
        // that order.
        switch (kind) {
            case 0:
                return AndroidAPI.saveDataUri(api, first, second);
            default:
                return AndroidAPI.store(api, first, second);
        }
    }
}
