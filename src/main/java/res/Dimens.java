package res;

/** Dimen resource ids the code imports (v4.Dimens is this class too). */
public final class Dimens {
    // widgets and small parts

    // services

    // mosaic

    // pen popups
    public static final int colorSwatchSize = com.miui.screenshot.R.dimen.pen_popup_color_swatch_size;

    // pen panels
    public static final int paintSizePopupSize = com.miui.screenshot.R.dimen.paint_size_popup_size;

    // text style panel and util
    public static final int colorIndicatorSize = com.miui.screenshot.R.dimen.text_style_color_indicator_size;

    private Dimens() {
    }
}
