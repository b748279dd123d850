package com.lorradex.shadowai;

public final class WebViewRunnable implements Runnable {
    public final int kind;
    public final WebViewActivity activity;
    public final String name;

    public WebViewRunnable(WebViewActivity webViewActivity, String name, int kind) {
        this.kind = kind;
        activity = webViewActivity;
        this.name = name;
    }

    @Override
    public final void run() {


        // Kind 0 calls evaluate with the stored name. Any other kind calls toast, both with the
        // same activity.
        switch (kind) {
            case 0:
                WebViewActivity.evaluate(activity, name);
                return;
            default:
                WebViewActivity.toast(activity, name);
                return;
        }
    }
}
