/*
 * Serves the page's requests and watches its loads. shouldInterceptRequest answers proxied URLs by
 * fetching the target with HttpURLConnection, answers asset URLs from the app's assets, and
 * returns null for everything else so the WebView loads it itself, which also happens after any
 * IOException. onPageStarted restarts the timeout Runnable on the main looper after
 * PAGE_LOAD_TIMEOUT_MS, and onPageFinished cancels it before injecting the scripts, so it only
 * runs for a load that does not finish in time.
 */
package com.lorradex.shadowai;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The WebView's client: serves the bundled assets, fetches proxied http:// URLs natively, injects
 * the scripts and stops a page that does not finish in time.
 */
public final class WebViewActivityClient extends WebViewClient {
    /**
     * Must match the folder of WebViewActivity.START_URL; whatever follows /assets/ is looked up
     * in the app's assets.
     */
    private static final String ASSETS_PREFIX = "https://appassets.androidplatform.net/assets/";

    public final WebViewActivity activity;
    /**
     * Posts to the main thread, where WebView calls are allowed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout;

    public WebViewActivityClient(WebViewActivity activity) {
        this.activity = activity;
        timeout = new WebViewStartTask(activity, 1);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        try {
            if (url.startsWith(WebViewActivityKt.CLEARTEXT_PROXY_PREFIX)) {
                return fetch(request);
            }
            if (url.startsWith(ASSETS_PREFIX)) {
                String path = request.getUrl().getPath().substring("/assets/".length());
                return new WebResourceResponse(
                        URLConnection.guessContentTypeFromName(path), null, activity.getAssets().open(path));
            }
        } catch (IOException e) {
            Log.e(WebViewActivityKt.TAG, "Could not serve " + url, e);
        }
        return null;
    }

    /** Fetches the proxied URL's url parameter with the request's method and headers. */
    private static WebResourceResponse fetch(WebResourceRequest request) throws IOException {
        // getQueryParameter gives the url parameter already percent-decoded.
        URL target = new URL(request.getUrl().getQueryParameter("url"));
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        // Only the method and headers are copied over; setRequestMethod throws ProtocolException,
        // an IOException, for a method HttpURLConnection does not support.
        connection.setRequestMethod(request.getMethod());
        for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        int status = connection.getResponseCode();
        // From 400 up the body comes from the error stream, since getInputStream would throw;
        // getErrorStream can be null when there is no body.
        InputStream body = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // HttpURLConnection lists the status line under a null key, which is skipped; repeated
            // headers are joined with ", ".
            if (header.getKey() != null) {
                headers.put(header.getKey(), String.join(", ", header.getValue()));
            }
        }
        String mimeType = null;
        String charset = null;
        String contentType = connection.getContentType();
        if (contentType != null) {
            // e.g. "text/html; charset=UTF-8" gives mimeType text/html and charset UTF-8; the
            // charset= test ignores case, but the value keeps its own.
            String[] parts = contentType.split(";");
            mimeType = parts[0].trim();
            for (String part : parts) {
                if (part.trim().toLowerCase().startsWith("charset=")) {
                    charset = part.trim().substring("charset=".length());
                }
            }
        }
        // The page gets the real status code, reason phrase and headers, not just the body.
        return new WebResourceResponse(mimeType, charset, status, connection.getResponseMessage(), headers, body);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Removing first leaves only the latest load's timeout pending, so a redirect or a new
        // navigation restarts the clock.
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, WebViewActivityKt.PAGE_LOAD_TIMEOUT_MS);
        handler.post(new WebViewLifecycleRunnable(activity, 0));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The timeout is cancelled before the scripts are injected.
        handler.removeCallbacks(timeout);
        WebViewActivity.injectScripts(activity);
    }

    /** The page did not finish in time. */
    public static void timedOut(WebViewActivity activity) {
        // The load is stopped and a short toast tells the user why.
        activity.webView.stopLoading();
        WebViewActivity.toast(activity, "The page took too long to load");
    }
}
