package res;

/** Color resource ids the code imports (v4.Colors is this class too). */
public final class Colors {
    // widgets and small parts

    // services

    // mosaic

    // pen popups
    public static final int popupBackground = com.miui.screenshot.R.color.pen_popup_background;
    public static final int strokeItemBackground = com.miui.screenshot.R.color.pen_popup_stroke_item_background;
    public static final int privacy_popup_background = com.miui.screenshot.R.color.pen_popup_privacy_background;

    // pen panels

    // text style panel and util

    private Colors() {
    }
}
