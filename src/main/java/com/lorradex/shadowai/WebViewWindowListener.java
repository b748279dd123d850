package com.lorradex.shadowai;

import android.view.View;

import u0.n0_2;
import u0.q_2;

/**
 * Forwards both callbacks to static members of WebViewActivity with the activity given at
 * construction.
 */
public final class WebViewWindowListener implements d.b_2, q_2 {
    public final WebViewActivity activity;

    public WebViewWindowListener(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public void a(Object obj) {
        // Throws NullPointerException for null and ClassCastException for a non-Boolean.
        boolean booleanValue = (Boolean) obj;
        WebViewActivity.A(activity, booleanValue);
    }

    @Override
    public n0_2 c(View view, n0_2 insets) {
        return WebViewActivity.w(activity, view, insets);
    }
}
