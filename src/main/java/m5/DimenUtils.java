/*
 * Converts dp to pixels using the display density. For example, 10 dp at density 2.75 gives 27.5
 * px, without rounding.
 */
package m5;

import android.content.Context;
import android.util.TypedValue;

/** The dp-to-px helper. */
public final class DimenUtils {
    private DimenUtils() {
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
