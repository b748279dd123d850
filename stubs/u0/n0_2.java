package u0;

import android.view.WindowInsets;

/** Stand-in for the shrunk androidx.core.view.WindowInsetsCompat: wraps a WindowInsets. */
public final class n0_2 {
    private final WindowInsets insets;

    public n0_2(WindowInsets insets) {
        this.insets = insets;
    }

    public WindowInsets toWindowInsets() {
        return insets;
    }
}
