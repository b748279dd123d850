package com.lorradex.shadowai;

public final class WebViewLifecycleRunnable implements Runnable {
    public final int kind;
    public final WebViewActivity activity;

    public WebViewLifecycleRunnable(WebViewActivity webViewActivity, int kind) {
        this.kind = kind;
        this.activity = webViewActivity;
    }

    @Override
    public final void run() {


        // Kind 0 calls E, 1 calls s, and every other value calls M, always on the activity given
        // at construction.
        switch (kind) {
            case 0:
                WebViewActivity.E(activity);
                return;
            case 1:
                WebViewActivity.s(activity);
                return;
            default:
                WebViewActivity.M(activity);
                return;
        }
    }
}
