package androidx.activity;

/** Stand-in for the shrunk androidx.activity.OnBackPressedCallback: a back callback, enabled at start. */
public final class e0_2 {
    public boolean enabled = true;
}
