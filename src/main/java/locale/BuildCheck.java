/*
 * Compares the running SDK level with the API 33 constant, so the result stays fixed for the life
 * of the process.
 */
package locale;

import android.os.Build;

/** SDK level checks. */
public final class BuildCheck {
    private BuildCheck() {
    }

    /** True from API 33 (Tiramisu) on. */
    public static boolean isAtLeastT() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
