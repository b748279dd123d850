/*
 * Runnable holding a WebViewActivity and a kind code, so one class can queue either loading the
 * start page or the client's timeout handling for that activity.
 */
package com.lorradex.shadowai;

public final class WebViewStartTask implements Runnable {
    public final int kind;
    public final WebViewActivity activity;

    public WebViewStartTask(WebViewActivity webViewActivity, int kind) {
        this.kind = kind;
        activity = webViewActivity;
    }

    @Override
    public final void run() {

        // Kind 0 calls loadStartPage. Every other kind goes to WebViewActivityClient.timedOut with the
        // same activity.
        switch (kind) {
            case 0:
                WebViewActivity.loadStartPage(activity);
                return;
            default:
                // timedOut is a static method of WebViewActivityClient, not of the activity, and
                // receives the activity as its argument.
                WebViewActivityClient.timedOut(activity);
                return;
        }
    }
}
