package com.lorradex.shadowai;

public final class WebViewBackCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    public final WebViewActivity activity;
    public final boolean enabled;

    public WebViewBackCallback(WebViewActivity webViewActivity, boolean enabled) {
        activity = webViewActivity;
        this.enabled = enabled;
    }

    /**
     * The enabled flag is fixed at construction and passed on every invoke.
     */
    @Override
    public final Object invoke(Object obj) {
        boolean enabled = this.enabled;
        // Throws ClassCastException unless obj is an androidx.activity.OnBackPressedCallback.
        androidx.activity.OnBackPressedCallback callback = (androidx.activity.OnBackPressedCallback) obj;
        return WebViewActivity.goBack(activity, enabled, callback);
    }
}
