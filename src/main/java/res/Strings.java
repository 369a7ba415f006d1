package res;

/** String resource ids the code imports. */
public final class Strings {
    // widgets and small parts

    // services

    // mosaic

    // pen popups

    // pen panels

    // text style panel and util
    public static final int textStyle = com.miui.screenshot.R.string.text_style_panel_label;

    private Strings() {
    }
}
