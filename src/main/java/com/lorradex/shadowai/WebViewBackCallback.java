/*
 * Adapts a WebViewActivity and a boolean into a one-argument Kotlin function that forwards a
 * back-press callback to WebViewActivity.goBack and returns its result.
 */
package com.lorradex.shadowai;

public final class WebViewBackCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    public final WebViewActivity activity;
    /**
     * Set at construction and passed unchanged to goBack on every invoke.
     */
    public final boolean enabled;

    public WebViewBackCallback(WebViewActivity webViewActivity, boolean enabled) {
        activity = webViewActivity;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj) {
        // Throws ClassCastException unless obj is an androidx.activity.OnBackPressedCallback.
        return WebViewActivity.goBack(activity, enabled, (androidx.activity.OnBackPressedCallback) obj);
    }
}
