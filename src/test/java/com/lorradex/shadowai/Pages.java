/*
 * Builds WebResourceRequest objects for a top-level GET of a given URL with given headers, and
 * reads a WebResourceResponse body back as UTF-8 text, so tests can call shouldInterceptRequest
 * directly and compare plain strings.
 */
package com.lorradex.shadowai;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** What the tests hand the WebViewClient: a page's GET request, and the text of its answer. */
final class Pages {
    /**
     * The request reports a main-frame GET with no redirect and no gesture, so only the URL and
     * headers vary between calls.
     */
    static WebResourceRequest request(String url, Map<String, String> headers) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return headers; }
        };
    }

    static WebResourceRequest request(String url) {
        // Passes an empty, immutable header map.
        return request(url, Map.of());
    }

    static String text(WebResourceResponse response) throws IOException {
        // Reads the whole stream at once; a null response throws here, so tests expecting no
        // answer must check for null before calling this.
        return new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }
}
