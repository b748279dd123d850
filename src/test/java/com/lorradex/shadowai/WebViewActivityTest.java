/*
 * Drives WebViewActivity under Robolectric and checks how its WebView is wired: asset pages and a
 * cleartext proxy served through shouldInterceptRequest, scripts injected once a page finishes, a
 * load timeout, back handling, microphone permission forwarding, and system-bar insets turned into
 * padding. Each test starts from a freshly set-up activity whose WebView and WebViewClient are
 * captured by the @Before method. A custom WebView shadow records every evaluated script, so the
 * order of injection can be checked. One test runs the cleartext script in an external Node
 * process, so it needs node on the PATH.
 */
package com.lorradex.shadowai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowInsets;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registering the recording shadow here makes every WebView in these tests use it, which the cast
 * after Shadow.extract relies on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewActivityTest.ScriptRecordingWebView.class)
public class WebViewActivityTest {
    /** Keeps every script the WebView evaluates, not only the last. */
    @Implements(WebView.class)
    public static class ScriptRecordingWebView extends ShadowWebView {
        /**
         * Each WebView gets its own shadow, so this list starts empty for each test's new
         * activity.
         */
        final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Calls through so that ShadowWebView's own handling of the script still runs.
            super.evaluateJavascript(script, callback);
        }
    }

    private WebViewActivity activity;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // Drains work posted during setup so the WebView and its client are in place before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        webView = activity.webView;
        client = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void startPageIsLoadedFromTheAssets() throws Exception {
        assertEquals(WebViewActivity.START_URL, shadowOf(webView).getLastLoadedUrl());
        WebResourceResponse page = client.shouldInterceptRequest(webView, Pages.request(WebViewActivity.START_URL));
        assertEquals("text/html", page.getMimeType());
        assertTrue(Pages.text(page).contains("<title>ShadowAI</title>"));
        String missing = "https://appassets.androidplatform.net/assets/missing.html";
        // A URL on the asset host whose file does not exist yields null, as does any other host;
        // null makes WebView load the URL itself.
        assertNull(client.shouldInterceptRequest(webView, Pages.request(missing)));
        assertNull(client.shouldInterceptRequest(webView, Pages.request("https://example.com/")));
    }

    @Test
    public void cleartextUrlsAreFetchedThroughTheProxy() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 asks for the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only /hello answers 200, and it echoes the X-Test header, so the expected body
            // proves that request headers pass through the proxy.
            boolean found = exchange.getRequestURI().getPath().equals("/hello");
            String body = found ? "hello " + exchange.getRequestHeaders().getFirst("X-Test") : "not here";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            // Giving the length up front sends the body with a fixed Content-Length.
            exchange.sendResponseHeaders(found ? 200 : 404, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        String base = WebViewActivityKt.CLEARTEXT_PROXY_PREFIX
                + Uri.encode("http://127.0.0.1:" + server.getAddress().getPort());
        try {
            WebResourceResponse hello = client.shouldInterceptRequest(
                    webView, Pages.request(base + Uri.encode("/hello"), Map.of("X-Test", "there")));
            assertEquals(200, hello.getStatusCode());
            // The header "text/plain; charset=utf-8" is expected to be split into a MIME type and
            // an encoding.
            assertEquals("text/plain", hello.getMimeType());
            assertEquals("utf-8", hello.getEncoding());
            assertEquals("hello there", Pages.text(hello));
            WebResourceResponse missing = client.shouldInterceptRequest(webView, Pages.request(base + Uri.encode("/gone")));
            // A 404 still comes back as a response carrying its status and body, not as null.
            assertEquals(404, missing.getStatusCode());
            assertEquals("not here", Pages.text(missing));
        } finally {
            server.stop(0);
        }
        // With the server stopped, the fetch fails and the client is expected to return null
        // rather than throw.
        assertNull(client.shouldInterceptRequest(webView, Pages.request(base + Uri.encode("/hello"))));
    }

    @Test
    public void finishedPageGetsBothScripts() {
        // onPageFinished alone must trigger injection, with the cleartext script evaluated before
        // the download script.
        client.onPageFinished(webView, WebViewActivity.START_URL);
        List<String> scripts = ((ScriptRecordingWebView) Shadow.extract(webView)).scripts;
        assertEquals(List.of(WebViewActivityKt.CLEARTEXT_INTERCEPTOR_SCRIPT,
                WebViewActivityKt.DOWNLOAD_INTERCEPTOR_SCRIPT), scripts);
    }

    /** Runs the cleartext script in Node on a small stand-in DOM that counts every src load. */
    @Test
    public void proxiedSourceIsNotLoadedAgainWhenTheElementIsAdded() throws Exception {
        // The program reads the script from stdin (fd 0), defines a VIDEO element whose src setter
        // and setAttribute both count loads, and captures the MutationObserver callback. It
        // assigns src once and then reports the video as added. The expected "1" plus a proxied
        // src means the single write already carried the proxied URL, and the observer callback
        // wrote nothing more.
        String dom = """
                var loads = 0, observed, script = require('fs').readFileSync(0, 'utf8');
                function Element() { this.tagName = 'VIDEO'; this.nodeType = 1; this.attrs = {}; }
                Element.prototype.getAttribute = function(n) { return this.attrs[n] || null; };
                Element.prototype.setAttribute = function(n, v) { this.attrs[n] = v; loads++; };
                function HTMLMediaElement() { Element.call(this); }
                HTMLMediaElement.prototype = Object.create(Element.prototype);
                Object.defineProperty(HTMLMediaElement.prototype, 'src', { configurable: true,
                    get: function() { return this.attrs.src; }, set: function(v) { this.attrs.src = v; loads++; } });
                Object.assign(global, { window: global, Element: Element, HTMLMediaElement: HTMLMediaElement,
                    document: { readyState: 'complete', querySelectorAll: function() { return []; } },
                    MutationObserver: function(callback) { observed = callback; this.observe = function() {}; } });
                eval(script);
                var video = new HTMLMediaElement();
                video.src = 'http://example.com/a.mp4';
                observed([{ type: 'childList', addedNodes: [video] }]);
                console.log(loads + ' ' + video.attrs.src);
                """;
        // Merging stderr into stdout means a script error ends up in the output and fails the
        // assertion with that text.
        Process node = new ProcessBuilder("node", "-e", dom).redirectErrorStream(true).start();
        node.getOutputStream().write(WebViewActivityKt.CLEARTEXT_INTERCEPTOR_SCRIPT.getBytes(StandardCharsets.UTF_8));
        // Closing stdin ends the input that readFileSync(0) waits for.
        node.getOutputStream().close();
        // Blocks until node closes its output, which normally happens when it exits.
        String out = new String(node.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        assertEquals("1 " + WebViewActivityKt.CLEARTEXT_PROXY_PREFIX + Uri.encode("http://example.com/a.mp4"), out);
    }

    @Test
    public void pageThatNeverFinishesIsStoppedAndAFinishedOneIsNot() {
        client.onPageStarted(webView, WebViewActivity.START_URL, null);
        client.onPageFinished(webView, WebViewActivity.START_URL);
        // Advances the clock by exactly the timeout, so no toast here shows that finishing the
        // page cancelled the timer started by onPageStarted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WebViewActivityKt.PAGE_LOAD_TIMEOUT_MS));
        assertNull(ShadowToast.getLatestToast());
        client.onPageStarted(webView, WebViewActivity.START_URL, null);
        // Without a finish, the timer must fire within PAGE_LOAD_TIMEOUT_MS and show the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WebViewActivityKt.PAGE_LOAD_TIMEOUT_MS));
        assertEquals("The page took too long to load", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesBackWhileItCanElseTheScreenCloses() {
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        // While the WebView can go back, back navigates once and leaves the activity open.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** A page's microphone request that remembers how it was answered. */
    private static final class MicrophoneRequest extends PermissionRequest {
        /**
         * Stays null until the activity grants or denies the request.
         */
        String answer;

        public Uri getOrigin() { return Uri.parse(WebViewActivity.START_URL); }
        public String[] getResources() { return new String[] {RESOURCE_AUDIO_CAPTURE}; }
        /**
         * Records only the first granted resource, which is enough for the single audio resource
         * asked for.
         */
        public void grant(String[] resources) { answer = "granted " + resources[0]; }
        public void deny() { answer = "denied"; }
    }

    @Test
    public void microphoneRequestFollowsThePermissionResult() {
        String[] audio = {Manifest.permission.RECORD_AUDIO};
        MicrophoneRequest allowed = new MicrophoneRequest();
        // The chrome client does not answer at once; it asks the activity for RECORD_AUDIO, and
        // the request is answered only when the permission result arrives.
        shadowOf(webView).getWebChromeClient().onPermissionRequest(allowed);
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(0, audio, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("granted " + PermissionRequest.RESOURCE_AUDIO_CAPTURE, allowed.answer);
        MicrophoneRequest refused = new MicrophoneRequest();
        shadowOf(webView).getWebChromeClient().onPermissionRequest(refused);
        // The same request code 0 is passed both times; the denial must reach the second request,
        // not the one already granted.
        activity.onRequestPermissionsResult(0, audio, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("denied", refused.answer);
    }

    @Test
    public void systemBarsBecomeThePadding() {
        // Insets.of takes left, top, right, bottom, so the distinct values 1 to 4 show that each
        // edge lands on its own padding side.
        webView.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(1, 2, 3, 4)).build());
        assertEquals(List.of(1, 2, 3, 4), List.of(webView.getPaddingLeft(), webView.getPaddingTop(),
                webView.getPaddingRight(), webView.getPaddingBottom()));
    }
}
