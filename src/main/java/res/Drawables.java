package res;

/** Drawable resource ids that the text style panel imports. */
public final class Drawables {
    public static final int textStyleIcon = com.miui.screenshot.R.drawable.text_style_icon;

    private Drawables() {
    }
}
