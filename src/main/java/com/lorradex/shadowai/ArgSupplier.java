package com.lorradex.shadowai;

public final class ArgSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final Object target;
    public final String name;

    /**
     * Kinds 0, 1 and 2 need an AndroidAPI target, any other kind an AdMobBridge. name is passed
     * unchanged to whichever method kind selects.
     */
    public ArgSupplier(int kind, Object target, String name) {
        this.kind = kind;
        this.target = target;
        this.name = name;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return AndroidAPI.granted((AndroidAPI) target, name);
            case 1:
                return AndroidAPI.logMessage((AndroidAPI) target, name);
            case 2:
                return AndroidAPI.remove((AndroidAPI) target, name);
            default:
                return AdMobBridge.keepListener((AdMobBridge) target, name);
        }
    }
}
