/*
 * Holds view id resources for the popup anchors, the stroke item parts and the text style
 * alignment buttons.
 */
package res;

/** Id resource ids the code imports. */
public final class Ids {
    public static final int popupAnchor = com.miui.screenshot.R.id.pen_popup_anchor;
    public static final int strokeItemIcon = com.miui.screenshot.R.id.pen_popup_stroke_item_icon;
    public static final int strokeItemColorView = com.miui.screenshot.R.id.pen_popup_stroke_item_color;
    public static final int anchorCenter = com.miui.screenshot.R.id.pen_anchor_center;
    /**
     * These three are the same ids ContentBinding looks up for its alignment buttons, so they can
     * be compared with a clicked view's id.
     */
    public static final int alignLeft = com.miui.screenshot.R.id.text_style_align_left;
    public static final int alignCenter = com.miui.screenshot.R.id.text_style_align_center;
    public static final int alignRight = com.miui.screenshot.R.id.text_style_align_right;

    private Ids() {
    }
}
