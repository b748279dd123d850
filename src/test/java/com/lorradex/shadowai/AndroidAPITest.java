/*
 * Robolectric tests that call the AndroidAPI object registered on the activity's WebView and check
 * its answers against Android's shadows: files in the Downloads folder, toasts, the clipboard,
 * started intents, preferences, connectivity, permissions, the vibrator and the log. Because every
 * bridge method answers text, assertions compare with strings such as "true" or with null where a
 * call fails.
 */
package com.lorradex.shadowai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class AndroidAPITest {
    private WebViewActivity activity;
    private AndroidAPI api;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        api = (AndroidAPI) shadowOf(activity.webView).getJavascriptInterface("AndroidAPI");
    }

    @Test
    public void dataAndBlobLinksAreSavedToDownloads() throws Exception {
        File downloads = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The bytes include 0 and 0xff to check that base64 data is kept as binary, and the
        // trailing newline shows nothing is trimmed.
        byte[] bytes = {0, 1, (byte) 0xff, '\n'};
        // NO_WRAP keeps the encoded data on one line, as in a data URL made by FileReader.
        String dataUrl = "data:application/octet-stream;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP);
        String saved = api.onBlobDownloaded(dataUrl, "blob.bin", "application/octet-stream");
        assertEquals(new File(downloads, "blob.bin").getAbsolutePath(), saved);
        assertArrayEquals(bytes, Files.readAllBytes(Path.of(saved)));
        assertEquals("Saved blob.bin", ShadowToast.getTextOfLatestToast());

        // Checks the percent-encoded route: %C3%A9 is é in UTF-8, %20 a space and %2B a plus sign.
        String text = api.downloadDataUri("data:text/plain,caf%C3%A9%20%2B%201", "note.txt", "text/plain");
        assertEquals("café + 1", Files.readString(Path.of(text)));
        // No comma means no data part, so the answer is null and no file is created.
        assertNull(api.downloadDataUri("data:text/plain", "none.txt", "text/plain"));
        assertFalse(new File(downloads, "none.txt").exists());

        String blob = "blob:https://appassets.androidplatform.net/1d2e";
        // Only the fetch script is produced here; the page does not run it in this environment, so
        // no file is checked.
        assertEquals("true", api.downloadBlobUrl(blob, "out.json", "application/json"));
        String script = shadowOf(activity.webView).getLastEvaluatedJavascript();
        assertTrue(script.startsWith("fetch(" + JSONObject.quote(blob) + ")"));
        assertTrue(script.contains("AndroidAPI.onBlobDownloaded(reader.result, \"out.json\", blob.type)"));
    }

    @Test
    public void clipboardGivesBackWhatWasCopied() {
        // An empty clipboard reads as the empty string, not null.
        assertEquals("", api.readClipboard());
        api.copyToClipboard("copied text");
        assertEquals("copied text", api.readClipboard());
    }

    @Test
    public void shareAndOpenStartActivities() {
        api.shareText("look at this");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text sits in the chooser's EXTRA_INTENT, not on the chooser itself.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("look at this", send.getStringExtra(Intent.EXTRA_TEXT));
        api.openExternal("https://example.com/page");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/page", view.getDataString());
    }

    @Test
    public void storageKeepsItemsUntilRemovedOrCleared() {
        // A missing key answers null.
        assertNull(api.getItem("missing"));
        api.setItem("a", "1");
        api.setItem("b", "2");
        assertEquals("1", api.getItem("a"));
        api.removeItem("a");
        assertNull(api.getItem("a"));
        assertEquals("2", api.getItem("b"));
        api.clearItems();
        assertNull(api.getItem("b"));
    }

    @Test
    public void deviceAndAppAnswers() throws Exception {
        assertEquals("1.0", api.getAppVersion());
        JSONObject device = new JSONObject(api.getDeviceInfo());
        assertEquals(Build.MODEL, device.getString("model"));
        assertEquals(Build.MANUFACTURER, device.getString("manufacturer"));
        assertEquals(Build.VERSION.SDK_INT, device.getInt("sdk"));

        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // The shadow's default active network lacks internet capability, so it reads offline until
        // one is set.
        assertEquals("false", api.isOnline());
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        assertEquals("true", api.isOnline());

        // The default test configuration is not night mode; the test below switches it with the
        // night qualifier.
        assertEquals("false", api.isDarkMode());

        // Permissions start denied; granting on the application's shadow makes checkSelfPermission
        // pass.
        assertEquals("false", api.hasPermission(Manifest.permission.RECORD_AUDIO));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals("true", api.hasPermission(Manifest.permission.RECORD_AUDIO));

        assertEquals("true", api.vibrate("40"));
        assertEquals(40, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        // A non-numeric length fails to parse, and call turns the failure into null.
        assertNull(api.vibrate("soon"));

        api.log("from the page");
        assertTrue(ShadowLog.getLogsForTag(WebViewActivityKt.TAG).stream().anyMatch(log -> log.msg.equals("from the page")));
        api.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "night")
    public void darkModeFollowsTheNightMode() {
        assertEquals("true", api.isDarkMode());
    }

    @Test
    public void reloadAndExitActOnTheScreen() {
        api.reload();
        // runOnUiThread runs at once when called from the UI thread, which the Robolectric test
        // runs on, so reload and exit take effect before the asserts.
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        assertFalse(activity.isFinishing());
        api.exitApp();
        assertTrue(activity.isFinishing());
    }
}
