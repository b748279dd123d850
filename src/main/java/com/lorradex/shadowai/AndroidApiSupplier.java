package com.lorradex.shadowai;

public final class AndroidApiSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final AndroidAPI api;
    public final String text;

    public AndroidApiSupplier(AndroidAPI androidAPI, String text, int kind) {
        this.kind = kind;
        api = androidAPI;
        this.text = text;
    }

    @Override
    public final Object invoke() {

        // Kind 0 calls toast, 1 calls copy, and any other value calls share, each with the
        // same api and text.
        switch (kind) {
            case 0:
                return AndroidAPI.toast(api, text);
            case 1:
                return AndroidAPI.copy(api, text);
            default:
                return AndroidAPI.share(api, text);
        }
    }
}
