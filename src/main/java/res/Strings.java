/*
 * Holds string resource ids for the mosaic size description, the four mosaic size levels and the
 * text style panel label.
 */
package res;

/** String resource ids the code imports. */
public final class Strings {
    public static final int mosaic_size_description = com.miui.screenshot.R.string.pen_popup_mosaic_size_description;
    /**
     * There are four level strings, one per mosaic size step, in order from 1 to 4.
     */
    public static final int mosaic_size_level_1 = com.miui.screenshot.R.string.pen_popup_mosaic_size_level_1;
    public static final int mosaic_size_level_2 = com.miui.screenshot.R.string.pen_popup_mosaic_size_level_2;
    public static final int mosaic_size_level_3 = com.miui.screenshot.R.string.pen_popup_mosaic_size_level_3;
    public static final int mosaic_size_level_4 = com.miui.screenshot.R.string.pen_popup_mosaic_size_level_4;
    public static final int textStyle = com.miui.screenshot.R.string.text_style_panel_label;

    private Strings() {
    }
}
