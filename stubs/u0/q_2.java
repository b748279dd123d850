package u0;

import android.view.View;

/** Stand-in for the shrunk androidx.core.view.OnApplyWindowInsetsListener. */
public interface q_2 {
    n0_2 c(View view, n0_2 insets);
}
