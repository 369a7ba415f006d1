/*
 * Holds three colour resource ids for the pen popups. Callers resolve them through Resources
 * before use.
 */
package res;

/** Color resource ids the code imports. */
public final class Colors {
    public static final int popupBackground = com.miui.screenshot.R.color.pen_popup_background;
    public static final int strokeItemBackground = com.miui.screenshot.R.color.pen_popup_stroke_item_background;
    public static final int privacy_popup_background = com.miui.screenshot.R.color.pen_popup_privacy_background;

    private Colors() {
    }
}
