/*
 * Holds the ids of two integer-array resources, the selector gradient and the picker colours,
 * which callers read with Resources.getIntArray.
 */
package res;

/** Integer-array resource ids the code imports. */
public final class IntArrays {
    public static final int colorSelectGradient = com.miui.screenshot.R.array.pen_popup_color_select_gradient;
    public static final int colorPickerColors = com.miui.screenshot.R.array.pen_popup_picker_colors;

    private IntArrays() {
    }
}
