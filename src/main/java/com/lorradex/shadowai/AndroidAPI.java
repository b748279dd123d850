/*
 * Gives the page's JavaScript device facts, clipboard, key-value storage, sharing, vibration and
 * file downloads. Each exposed method hands its work to call, which turns the result into text
 * with String.valueOf, so booleans arrive as "true" or "false" while both a thrown exception and a
 * null result arrive as null. Items live in the activity's private SharedPreferences, so they
 * outlast the page and the process. Downloads take two routes: a data: URI is decoded and written
 * at once, while a blob: URL is fetched by a script run in the page, which hands the blob back as
 * a data URL to onBlobDownloaded.
 */
package com.lorradex.shadowai;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** The page's JavaScript bridge "AndroidAPI". Every method answers text, or null on failure. */
public final class AndroidAPI {
    public final WebViewActivity activity;

    public AndroidAPI(WebViewActivity activity) {
        this.activity = activity;
    }

    /** Runs one body and gives its result as text; a failure is logged and gives null. */
    static String call(Function0<?> body) {
        try {
            // Catching Exception keeps runtime failures, such as a non-numeric length given to
            // vibrate, from reaching the JavaScript caller; Errors are not caught.
            Object result = body.invoke();
            // A null result stays null instead of becoming the text "null", so getItem on a
            // missing key answers the same way as a failure.
            return result == null ? null : String.valueOf(result);
        } catch (Exception e) {
            Log.e(WebViewActivityKt.TAG, "Bridge call failed", e);
            return null;
        }
    }

    @JavascriptInterface
    public String getAppVersion() {
        return call(new AndroidApiValueSupplier(this, 0));
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        return call(new AndroidApiValueSupplier(this, 1));
    }

    @JavascriptInterface
    public String readClipboard() {
        return call(new BridgeSupplier(1, this));
    }

    @JavascriptInterface
    public String isOnline() {
        return call(new StateSupplier(0, this));
    }

    @JavascriptInterface
    public String isDarkMode() {
        return call(new StateSupplier(1, this));
    }

    @JavascriptInterface
    public String exitApp() {
        return call(new StateSupplier(2, this));
    }

    @JavascriptInterface
    public String clearItems() {
        return call(new ProviderSupplier(1, this));
    }

    @JavascriptInterface
    public String reload() {
        return call(new ProviderSupplier(2, activity));
    }

    @JavascriptInterface
    public String showToast(String text) {
        return call(new AndroidApiSupplier(this, text, 0));
    }

    @JavascriptInterface
    public String copyToClipboard(String text) {
        return call(new AndroidApiSupplier(this, text, 1));
    }

    @JavascriptInterface
    public String shareText(String text) {
        return call(new AndroidApiSupplier(this, text, 2));
    }

    @JavascriptInterface
    public String openExternal(String url) {
        return call(new AndroidApiTask(this, url, 0));
    }

    @JavascriptInterface
    public String vibrate(String ms) {
        return call(new AndroidApiTask(this, ms, 1));
    }

    @JavascriptInterface
    public String hasPermission(String name) {
        return call(new ArgSupplier(0, this, name));
    }

    @JavascriptInterface
    public String log(String message) {
        return call(new ArgSupplier(1, this, message));
    }

    @JavascriptInterface
    public String removeItem(String key) {
        return call(new ArgSupplier(2, this, key));
    }

    @JavascriptInterface
    public String getItem(String key) {
        return call(new BridgeQueryTask(2, this, key));
    }

    @JavascriptInterface
    public String setItem(String key, String value) {
        return call(new AndroidApiPairSupplier(this, key, value, 1));
    }

    @JavascriptInterface
    public String onBlobDownloaded(String dataUrl, String name, String mimeType) {
        return call(new AndroidApiPairSupplier(this, dataUrl, name, 0));
    }

    @JavascriptInterface
    public String downloadDataUri(String uri, String name, String mimeType) {
        return call(new AndroidApiPairSupplier(this, uri, name, 0));
    }

    @JavascriptInterface
    public String downloadBlobUrl(String url, String name, String mimeType) {
        return call(new BridgeCallTask(this, url, name));
    }

    /**
     * Activity.getPreferences uses a preferences file private to this activity, so every item
     * method here works on that one file.
     */
    private SharedPreferences preferences() {
        return activity.getPreferences(Context.MODE_PRIVATE);
    }

    private ClipboardManager clipboard() {
        return activity.getSystemService(ClipboardManager.class);
    }

    static Object appVersion(AndroidAPI api) {
        PackageManager manager = api.activity.getPackageManager();
        String name = api.activity.getPackageName();
        try {
            // From Android 13 getPackageInfo takes a flags object, here the one from
            // PackageFlags.noPackageFlags; older releases take the int 0.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? manager.getPackageInfo(name, PackageFlags.noPackageFlags()).versionName
                    : manager.getPackageInfo(name, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this is rethrown unchecked and call
            // turns it into null.
            throw new IllegalStateException(e);
        }
    }

    static Object deviceInfo(AndroidAPI api) {
        // JSONObject prints as JSON text with sdk as a number, e.g.
        // {"model":"...","manufacturer":"...","sdk":34}; the key order is not fixed.
        return new JSONObject(Map.of(
                "manufacturer", Build.MANUFACTURER, "model", Build.MODEL, "sdk", Build.VERSION.SDK_INT));
    }

    static Object clipboardText(AndroidAPI api) {
        ClipData clip = api.clipboard().getPrimaryClip();
        // An empty clipboard answers the empty string rather than null; only the first item is
        // read, and coerceToText turns non-text items such as URIs into text.
        return clip == null || clip.getItemCount() == 0 ? "" : clip.getItemAt(0).coerceToText(api.activity);
    }

    static Object online(AndroidAPI api) {
        ConnectivityManager manager = api.activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // No capabilities for the active network reads as offline; online only means the network
        // claims internet capability, not that any server was reached.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    static Object darkMode(AndroidAPI api) {
        // uiMode packs several fields; the mask keeps only the night bits, so any night
        // configuration gives true whatever the other bits hold.
        int night = api.activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    static Object exit(AndroidAPI api) {
        // The screen is closed from the UI thread; the answer true only means the request was
        // posted.
        api.activity.runOnUiThread(new WebViewLifecycleRunnable(api.activity, 2));
        return true;
    }

    static Object clear(AndroidAPI api) {
        // apply writes to disk in the background, but SharedPreferences updates its in-memory copy
        // at once, so a getItem right after already sees the change.
        api.preferences().edit().clear().apply();
        return true;
    }

    static Object toast(AndroidAPI api, String text) {
        api.activity.runOnUiThread(new WebViewRunnable(api.activity, text, 1));
        return true;
    }

    static Object copy(AndroidAPI api, String text) {
        api.clipboard().setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    static Object share(AndroidAPI api, String text) {
        // A null chooser title leaves the system's default title.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        api.activity.startActivity(Intent.createChooser(send, null));
        return true;
    }

    static Object open(AndroidAPI api, String url) {
        // No app is checked for beforehand; if none can handle the URL, startActivity throws
        // ActivityNotFoundException and the page gets null.
        api.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }

    static Object vibrateFor(AndroidAPI api, String ms) {
        // The text must parse as whole milliseconds: "40" vibrates for 40 ms, "soon" throws
        // NumberFormatException and answers null, and createOneShot also throws for zero or
        // negative lengths.
        VibrationEffect effect = VibrationEffect.createOneShot(Long.parseLong(ms), VibrationEffect.DEFAULT_AMPLITUDE);
        api.activity.getSystemService(Vibrator.class).vibrate(effect);
        return true;
    }

    static Object granted(AndroidAPI api, String permission) {
        // Expects the full permission name, e.g. android.permission.RECORD_AUDIO; an unknown name
        // simply reads as not granted.
        return api.activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    static Object logMessage(AndroidAPI api, String message) {
        Log.i(WebViewActivityKt.TAG, message);
        return true;
    }

    static Object remove(AndroidAPI api, String key) {
        api.preferences().edit().remove(key).apply();
        return true;
    }

    static Object item(AndroidAPI api, String key) {
        return api.preferences().getString(key, null);
    }

    static Object store(AndroidAPI api, String key, String value) {
        api.preferences().edit().putString(key, value).apply();
        return true;
    }

    /** Saves a data: URI, base64 or percent-encoded, as name in the app's Downloads folder. */
    static Object saveDataUri(AndroidAPI api, String uri, String name) {
        // Everything before the first comma is the header, e.g. data:text/plain;base64; with no
        // comma there is no data, so nothing is saved and the answer is null.
        int comma = uri.indexOf(',');
        if (comma < 0) {
            return null;
        }
        String data = uri.substring(comma + 1);
        // Base64 is used only when the header ends in ;base64; otherwise the data is
        // percent-decoded and stored as UTF-8, so caf%C3%A9%20%2B%201 becomes the bytes of "café +
        // 1".
        byte[] bytes = uri.substring(0, comma).endsWith(";base64")
                ? Base64.decode(data, Base64.DEFAULT)
                : Uri.decode(data).getBytes(StandardCharsets.UTF_8);
        // The app-specific external Downloads directory needs no storage permission; Files.write
        // creates the file or truncates an existing file of the same name.
        File file = new File(api.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        try {
            Files.write(file.toPath(), bytes);
        } catch (IOException e) {
            // Wrapped so the checked exception can leave an Object-returning body; call then logs
            // it and answers null.
            throw new UncheckedIOException(e);
        }
        // The toast is shown only after the write succeeded, and the answer is the saved file's
        // absolute path.
        api.activity.runOnUiThread(new WebViewRunnable(api.activity, "Saved " + name, 1));
        return file.getAbsolutePath();
    }

    /** Has the page read the blob as a data URL and hand it back to onBlobDownloaded. */
    static Object downloadBlob(AndroidAPI api, String url, String name) {
        // A blob: URL only means something inside the page, so the page fetches it itself and
        // FileReader turns it into a data URL; both the URL and the name are quoted as JavaScript
        // string literals. The answer true only means the script was posted, and the file is
        // written later, when onBlobDownloaded is called.
        String script = "fetch(" + JSONObject.quote(url) + ").then(function(r) { return r.blob(); })"
                + ".then(function(blob) { var reader = new FileReader();"
                + " reader.onloadend = function() { AndroidAPI.onBlobDownloaded(reader.result, "
                + JSONObject.quote(name) + ", blob.type); };"
                + " reader.readAsDataURL(blob); });";
        api.activity.runOnUiThread(new WebViewRunnable(api.activity, script, 0));
        return true;
    }
}
