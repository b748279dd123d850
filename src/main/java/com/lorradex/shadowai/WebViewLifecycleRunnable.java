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


        // Kind 0 calls injectScripts, 1 calls reload, and every other value calls close, always on the
        // activity given at construction.
        switch (kind) {
            case 0:
                WebViewActivity.injectScripts(activity);
                return;
            case 1:
                WebViewActivity.reload(activity);
                return;
            default:
                WebViewActivity.close(activity);
                return;
        }
    }
}
