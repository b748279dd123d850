package com.lorradex.shadowai;

public final class AndroidApiSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final AndroidAPI api;
    public final String name;

    public AndroidApiSupplier(AndroidAPI androidAPI, String name, int kind) {
        this.kind = kind;
        api = androidAPI;
        this.name = name;
    }

    @Override
    public final Object invoke() {

        // Kind 0 calls toast, 1 calls copy, and any other value calls share, each with the
        // same api and name.
        switch (kind) {
            case 0:
                return AndroidAPI.toast(api, name);
            case 1:
                return AndroidAPI.copy(api, name);
            default:
                return AndroidAPI.share(api, name);
        }
    }
}
