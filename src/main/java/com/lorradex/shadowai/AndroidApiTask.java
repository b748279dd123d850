package com.lorradex.shadowai;

public final class AndroidApiTask implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final AndroidAPI api;
    public final String arg;

    public AndroidApiTask(AndroidAPI api, String arg, int kind) {
        this.kind = kind;
        this.api = api;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        // Kind 0 calls open. Any other value calls vibrateFor, both with the api and arg fixed at
        // construction.
        switch (kind) {
            case 0:
                return AndroidAPI.open(api, arg);
            default:
                return AndroidAPI.vibrateFor(api, arg);
        }
    }
}
