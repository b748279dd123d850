/*
 * Hosts one full-screen WebView that loads the bundled index.html and exposes the AndroidAPI and
 * AdMobBridge objects to its scripts. onCreate builds the view, its settings, clients and bridges
 * before it posts the start task, because interfaces added with addJavascriptInterface only appear
 * in pages loaded afterwards. The activity holds state that the static helpers and other classes
 * share: the WebView, a pending microphone request, the back callback and the insets listener. The
 * static helpers act on the activity they are given and are called from other classes, such as the
 * WebView client.
 */
package com.lorradex.shadowai;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.WindowInsetsCompat;

/**
 * The app's one screen: a WebView that shows the page bundled in the assets and gives it the
 * AndroidAPI and AdMobBridge bridges.
 */
public final class WebViewActivity extends Activity {
    /**
     * WebViewActivityClient answers every path under this host's /assets/ prefix from the app's
     * assets, so this loads assets/index.html over https.
     */
    public static final String START_URL = "https://appassets.androidplatform.net/assets/index.html";

    WebView webView;
    /** The page's microphone request that waits for the RECORD_AUDIO answer. */
    PermissionRequest pendingPermission;
    /**
     * Enabled from the start; goBack disables it once the WebView has no history left.
     */
    final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            new WebViewBackCallback(WebViewActivity.this, true).invoke(this);
        }
    };
    WebViewWindowListener windowListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the content draw under the system bars; the insets listener set below is what keeps
        // the page clear of them.
        getWindow().setDecorFitsSystemWindows(false);
        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewActivityClient(this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                pendingPermission = request;
                requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO}, 0);
            }
        });
        // These names are the global objects the page's scripts call, e.g.
        // AndroidAPI.onBlobDownloaded in the blob download script.
        webView.addJavascriptInterface(new AndroidAPI(this), "AndroidAPI");
        webView.addJavascriptInterface(new AdMobBridge(this), "AdMobBridge");
        windowListener = new WebViewWindowListener(this);
        // The platform insets are converted to the compat type and back, because the listener
        // works with WindowInsetsCompat.
        webView.setOnApplyWindowInsetsListener((view, insets) -> windowListener
                .onApplyWindowInsets(view, WindowInsetsCompat.toWindowInsetsCompat(insets)).toWindowInsets());
        // Posted rather than run at once, so it runs on the main thread after onCreate has
        // returned.
        webView.post(new WebViewStartTask(this, 0));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which Android gives when the request is interrupted, counts as
        // denied.
        windowListener.onActivityResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onBackPressed() {
        // A plain Activity has no OnBackPressedDispatcher, so the callback's enabled flag is
        // checked here by hand to decide whether back goes to the WebView or to the system.
        if (backCallback.isEnabled()) {
            backCallback.handleOnBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    public static void loadStartPage(WebViewActivity activity) {
        activity.webView.loadUrl(START_URL);
    }

    public static void injectScripts(WebViewActivity activity) {
        // Run after each finished load, since every new page starts without them.
        evaluate(activity, WebViewActivityKt.CLEARTEXT_INTERCEPTOR_SCRIPT);
        evaluate(activity, WebViewActivityKt.DOWNLOAD_INTERCEPTOR_SCRIPT);
    }

    public static void reload(WebViewActivity activity) {
        activity.webView.reload();
    }

    public static void close(WebViewActivity activity) {
        activity.finish();
    }

    public static void evaluate(WebViewActivity activity, String script) {
        // The null callback discards whatever the script returns.
        activity.webView.evaluateJavascript(script, null);
    }

    public static void toast(WebViewActivity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    /** The body of AndroidAPI.reload(). */
    public static Object reloadOnUiThread(WebViewActivity activity) {
        activity.runOnUiThread(new WebViewLifecycleRunnable(activity, 1));
        return true;
    }

    /** Answers the pending microphone request with the RECORD_AUDIO result. */
    public static void answerPermission(WebViewActivity activity, boolean granted) {
        PermissionRequest request = activity.pendingPermission;
        // Nothing is pending, e.g. on a second answer, so there is nothing to grant or deny.
        if (request == null) {
            return;
        }
        if (granted) {
            // Grants every resource the page listed in its request.
            request.grant(request.getResources());
        } else {
            request.deny();
        }
        // Cleared so the same request is never answered twice.
        activity.pendingPermission = null;
    }

    /** Goes back in the WebView while it can; else the screen closes. */
    public static Object goBack(WebViewActivity activity, boolean enabled, OnBackPressedCallback callback) {
        // With history, back moves the page back. Otherwise the callback is disabled first, so the
        // onBackPressed call below reaches super.onBackPressed instead of coming back here, and
        // the screen finishes.
        if (enabled && activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            callback.setEnabled(false);
            activity.onBackPressed();
        }
        return null;
    }

    /** Pads the view by the system bars. */
    public static WindowInsetsCompat padBySystemBars(WebViewActivity activity, View view, WindowInsetsCompat insets) {
        // Only the system bars count, so the keyboard's inset is not added as padding; the insets
        // are returned as received.
        Insets bars = insets.toWindowInsets().getInsets(WindowInsets.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
