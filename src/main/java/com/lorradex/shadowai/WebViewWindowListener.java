/*
 * Routes two AndroidX callbacks for one WebViewActivity to its static helpers: a permission
 * request result goes to answerPermission, and inset changes go to padBySystemBars, whose returned
 * insets go back to the framework.
 */
package com.lorradex.shadowai;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class WebViewWindowListener implements ActivityResultCallback<Object>, OnApplyWindowInsetsListener {
    public final WebViewActivity activity;

    public WebViewWindowListener(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public void onActivityResult(Object obj) {
        // The cast throws ClassCastException unless the result is a Boolean; a null result passes
        // through as null.
        WebViewActivity.answerPermission(activity, (Boolean) obj);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return WebViewActivity.padBySystemBars(activity, view, insets);
    }
}
