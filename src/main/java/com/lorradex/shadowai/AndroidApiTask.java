package com.lorradex.shadowai;

public final class AndroidApiTask implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final AndroidAPI api;
    public final String name;

    public AndroidApiTask(AndroidAPI api, String name, int kind) {
        this.kind = kind;
        this.api = api;
        this.name = name;
    }

    @Override
    public final Object invoke() {
        // Kind 0 calls v. Any other value calls k, both with the api and name fixed at
        // construction.
        switch (kind) {
            case 0:
                return AndroidAPI.v(api, name);
            default:
                return AndroidAPI.k(api, name);
        }
    }
}
