package com.lorradex.shadowai;

public final class WebViewRunnable implements Runnable {
    public final int kind;
    public final WebViewActivity activity;
    public final String text;

    public WebViewRunnable(WebViewActivity webViewActivity, String text, int kind) {
        this.kind = kind;
        activity = webViewActivity;
        this.text = text;
    }

    @Override
    public final void run() {


        // Kind 0 calls evaluate with the stored text. Any other kind calls toast, both with the
        // same activity.
        switch (kind) {
            case 0:
                WebViewActivity.evaluate(activity, text);
                return;
            default:
                WebViewActivity.toast(activity, text);
                return;
        }
    }
}
