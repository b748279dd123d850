package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK, which no registry here serves: initializing does nothing. */
public final class MobileAds {
    public static void initialize(Context context) {
    }
}
