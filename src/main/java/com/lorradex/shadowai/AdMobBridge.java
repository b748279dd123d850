/*
 * Lets the page load, check and show one interstitial and one rewarded ad, and hear about them
 * through a JavaScript callback. Every exposed method answers through AndroidAPI.call, so results
 * reach the page as text such as "true" or "false", and a thrown exception becomes a logged null.
 * Loading is asynchronous: the SDK callbacks store the ad in its field and report an event, while
 * showing consumes the stored ad, so a second show fails until another load succeeds. Until
 * setListener names a function, events produce no script.
 */
package com.lorradex.shadowai;

import android.webkit.JavascriptInterface;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.json.JSONObject;

/**
 * The page's ad bridge "AdMobBridge". It keeps one loaded ad of each kind and sends ad events to
 * the page function set with setListener.
 */
public final class AdMobBridge {
    /**
     * Used as the context for every ads SDK call and to reach the UI thread for event scripts.
     */
    public final WebViewActivity activity;
    /**
     * Null means no interstitial is ready; a later successful load replaces one that was never
     * shown.
     */
    InterstitialAd interstitial;
    RewardedAd rewarded;
    /** The page function that receives events, as name(event, detail). */
    String listener;

    public AdMobBridge(WebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String initialize() {
        return AndroidAPI.call(new ProviderSupplier(0, this));
    }

    @JavascriptInterface
    public String loadInterstitial(String adUnitId) {
        return AndroidAPI.call(new BridgeQueryTask(0, this, adUnitId));
    }

    @JavascriptInterface
    public String loadRewarded(String adUnitId) {
        return AndroidAPI.call(new BridgeQueryTask(this, adUnitId));
    }

    @JavascriptInterface
    public String showInterstitial() {
        return AndroidAPI.call(new AdMobSupplier(this, 0));
    }

    @JavascriptInterface
    public String showRewarded() {
        return AndroidAPI.call(new AdMobSupplier(this, 1));
    }

    @JavascriptInterface
    public String isInterstitialReady() {
        return AndroidAPI.call(new BridgeSupplier(0, this));
    }

    @JavascriptInterface
    public String isRewardedReady() {
        return AndroidAPI.call(new StateSupplier(3, this));
    }

    @JavascriptInterface
    public String setListener(String functionName) {
        return AndroidAPI.call(new ArgSupplier(3, this, functionName));
    }

    private void send(String event, String detail) {
        // Delivery goes through AndroidAPI.call too, so a failure while sending is logged instead
        // of escaping into the ads SDK callback that triggered it.
        AndroidAPI.call(new BridgeCallTask(this, event, detail));
    }

    static Object initializeAds(AdMobBridge bridge) {
        // Answers true as soon as initialization is started, without waiting for it to complete.
        MobileAds.initialize(bridge.activity);
        return true;
    }

    static Object loadInterstitialAd(AdMobBridge bridge, String adUnitId) {
        // Returns true once the request is issued, so the page learns the outcome only from the
        // interstitialLoaded or interstitialFailed event, the latter carrying the SDK's error
        // message as detail.
        InterstitialAd.load(bridge.activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                bridge.interstitial = ad;
                bridge.send("interstitialLoaded", "");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                bridge.send("interstitialFailed", error.getMessage());
            }
        });
        return true;
    }

    static Object loadRewardedAd(AdMobBridge bridge, String adUnitId) {
        RewardedAd.load(bridge.activity, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                bridge.rewarded = ad;
                bridge.send("rewardedLoaded", "");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                bridge.send("rewardedFailed", error.getMessage());
            }
        });
        return true;
    }

    static Object showInterstitialAd(AdMobBridge bridge) {
        if (bridge.interstitial == null) {
            return false;
        }
        bridge.interstitial.show(bridge.activity);
        // Cleared right after show, so the same ad object is never shown twice and readiness reads
        // false until the next load.
        bridge.interstitial = null;
        return true;
    }

    static Object showRewardedAd(AdMobBridge bridge) {
        if (bridge.rewarded == null) {
            return false;
        }
        // The reward amount is sent as text: an amount of 1 with listener onAdEvent runs
        // onAdEvent("rewarded", "1"). The field is then cleared as for interstitials.
        bridge.rewarded.show(bridge.activity, reward -> bridge.send("rewarded", String.valueOf(reward.getAmount())));
        bridge.rewarded = null;
        return true;
    }

    static Object interstitialReady(AdMobBridge bridge) {
        return bridge.interstitial != null;
    }

    static Object rewardedReady(AdMobBridge bridge) {
        return bridge.rewarded != null;
    }

    static Object keepListener(AdMobBridge bridge, String functionName) {
        bridge.listener = functionName;
        return true;
    }

    /** Calls the page's listener with the event, when one is set. */
    static Object sendEvent(AdMobBridge bridge, String event, String detail) {
        if (bridge.listener == null) {
            return null;
        }
        // JSONObject.quote writes each argument as a quoted, escaped string literal, e.g. listener
        // onAdEvent, event interstitialLoaded and an empty detail give
        // onAdEvent("interstitialLoaded", "").
        String script = bridge.listener + "(" + JSONObject.quote(event) + ", " + JSONObject.quote(detail) + ")";
        // Bridge methods run on a WebView background thread, while the WebView must be used from
        // the UI thread, so the script is handed over there.
        bridge.activity.runOnUiThread(new WebViewRunnable(bridge.activity, script, 0));
        return true;
    }
}
