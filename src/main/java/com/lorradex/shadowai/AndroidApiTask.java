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
        // Kind 0 calls open. Any other value calls vibrateFor, both with the api and name fixed at
        // construction.
        switch (kind) {
            case 0:
                return AndroidAPI.open(api, name);
            default:
                return AndroidAPI.vibrateFor(api, name);
        }
    }
}
