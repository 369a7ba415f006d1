/*
 * Exposes the BackgroundOutline styleable array and its backgroundOutlineAlpha index.
 */
package styleable;

import com.miui.screenshot.R;

/** Styleable attribute ids the code imports. */
public final class StyleableIds {
    /**
     * Pass this array to obtainStyledAttributes, then read the value at backgroundOutlineAlpha.
     */
    public static final int[] backgroundOutline = R.styleable.BackgroundOutline;
    public static final int backgroundOutlineAlpha = R.styleable.BackgroundOutline_backgroundOutlineAlpha;

    private StyleableIds() {
    }
}
