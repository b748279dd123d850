/*
 * Robolectric tests that drive the AdMobBridge object the activity registered, calling it as the
 * page would and checking both its text answers and the last script the shadow WebView evaluated.
 * They cover that each ad kind is ready only after a load, can be shown once, and reports its
 * events to the named listener, and that no script runs when no listener was set. The tests expect
 * a load to report its event before the call returns.
 */
package com.lorradex.shadowai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdMobBridgeTest {
    private ShadowWebView webView;
    private AdMobBridge ads;

    @Before
    public void start() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // Idling the main looper runs the task onCreate posted, so setup is finished before any
        // test.
        shadowOf(Looper.getMainLooper()).idle();
        webView = shadowOf(activity.webView);
        // Fetched by the name the page uses, so the test drives the very object the page would.
        ads = (AdMobBridge) webView.getJavascriptInterface("AdMobBridge");
    }

    @Test
    public void initializeAnswers() {
        assertEquals("true", ads.initialize());
    }

    @Test
    public void interstitialIsShownOnceAfterItLoaded() {
        ads.setListener("onAdEvent");
        assertEquals("false", ads.isInterstitialReady());
        assertEquals("false", ads.showInterstitial());
        ads.loadInterstitial("unit-1");
        // Shows the quoting in sendEvent: both arguments become JSON string literals, the empty
        // detail as "".
        assertEquals("onAdEvent(\"interstitialLoaded\", \"\")", webView.getLastEvaluatedJavascript());
        assertEquals("true", ads.isInterstitialReady());
        assertEquals("true", ads.showInterstitial());
        assertEquals("false", ads.isInterstitialReady());
        assertEquals("false", ads.showInterstitial());
    }

    @Test
    public void rewardedIsShownOnceAndSendsTheReward() {
        ads.setListener("onAdEvent");
        assertEquals("false", ads.isRewardedReady());
        assertEquals("false", ads.showRewarded());
        ads.loadRewarded("unit-2");
        assertEquals("onAdEvent(\"rewardedLoaded\", \"\")", webView.getLastEvaluatedJavascript());
        assertEquals("true", ads.isRewardedReady());
        assertEquals("true", ads.showRewarded());
        // A reward amount of 1 reaches the page as the text "1".
        assertEquals("onAdEvent(\"rewarded\", \"1\")", webView.getLastEvaluatedJavascript());
        assertEquals("false", ads.isRewardedReady());
        assertEquals("false", ads.showRewarded());
    }

    @Test
    public void withoutListenerEventsEvaluateNothing() {
        ads.loadInterstitial("unit-1");
        assertEquals("true", ads.isInterstitialReady());
        // Null, not an empty string, means no script at all was evaluated since setup.
        assertNull(webView.getLastEvaluatedJavascript());
    }
}
