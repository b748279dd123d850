package com.lorradex.shadowai;

public final class ArgSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final Object target;
    public final String arg;

    /**
     * Kinds 0, 1 and 2 need an AndroidAPI target, any other kind an AdMobBridge. arg is passed
     * unchanged to whichever method kind selects.
     */
    public ArgSupplier(int kind, Object target, String arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return AndroidAPI.granted((AndroidAPI) target, arg);
            case 1:
                return AndroidAPI.logMessage((AndroidAPI) target, arg);
            case 2:
                return AndroidAPI.remove((AndroidAPI) target, arg);
            default:
                return AdMobBridge.keepListener((AdMobBridge) target, arg);
        }
    }
}
