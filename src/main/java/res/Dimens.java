/*
 * Holds dimension resource ids for the pen popups and the text style panel: swatch, seek bar,
 * spacing, mosaic, paint size popup and colour indicator sizes. Each is an id, so callers still
 * resolve it to pixels through Resources.
 */
package res;

/** Dimen resource ids the code imports. */
public final class Dimens {
    public static final int colorSwatchSize = com.miui.screenshot.R.dimen.pen_popup_color_swatch_size;
    public static final int seekBarMarginStart = com.miui.screenshot.R.dimen.pen_popup_seek_bar_margin_start;
    public static final int seekBarMarginTop = com.miui.screenshot.R.dimen.pen_popup_seek_bar_margin_top;
    public static final int seekBarWidth = com.miui.screenshot.R.dimen.pen_popup_seek_bar_width;
    public static final int seekBarHeight = com.miui.screenshot.R.dimen.pen_popup_seek_bar_height;
    /**
     * shapeItemSpacing and textItemSpacing point to the same resource, so changing its value
     * changes the spacing of both lists.
     */
    public static final int shapeItemSpacing = com.miui.screenshot.R.dimen.pen_popup_list_item_spacing;
    public static final int textItemSpacing = com.miui.screenshot.R.dimen.pen_popup_list_item_spacing;
    /**
     * The mosaic seek bar uses its own size and margin resources, separate from the general seek
     * bar entries above.
     */
    public static final int mosaic_seek_bar_width = com.miui.screenshot.R.dimen.pen_popup_mosaic_seek_bar_width;
    public static final int mosaic_seek_bar_height = com.miui.screenshot.R.dimen.pen_popup_mosaic_seek_bar_height;
    public static final int mosaic_seek_bar_margin_top = com.miui.screenshot.R.dimen.pen_popup_mosaic_seek_bar_margin_top;
    public static final int mosaic_item_spacing = com.miui.screenshot.R.dimen.pen_popup_mosaic_item_spacing;
    public static final int paintSizePopupSize = com.miui.screenshot.R.dimen.paint_size_popup_size;
    public static final int colorIndicatorSize = com.miui.screenshot.R.dimen.text_style_color_indicator_size;

    private Dimens() {
    }
}
