/*
 * Finds the app's launcher activity by resolving a MAIN/LAUNCHER intent limited to this package,
 * builds and sets it up under Robolectric, then drains the main looper. It takes the first child
 * of the content view as the WebView, prints the URL that view last loaded, and prints the first
 * line the WebViewClient serves for that URL.
 */
package com.lorradex.shadowai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** Starts the app as a tap on its icon would, and prints what its screen loaded. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Returns null when the package declares no launcher activity, and the next line then
        // throws a NullPointerException.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> screen = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        // Runs any work posted to the main thread during setup, before the view tree is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Assumes the WebView is the content view's first child; any other view there throws a
        // ClassCastException.
        WebView webView = (WebView) content.getChildAt(0);
        String url = shadowOf(webView).getLastLoadedUrl();
        System.out.println("Loaded " + url);
        BufferedReader page = new BufferedReader(new InputStreamReader(
                shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, Pages.request(url)).getData()));
        System.out.println(page.readLine());
    }
}
