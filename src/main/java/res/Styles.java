package res;

/** Style resource ids the pen panels import. */
public final class Styles {
    public static final int paintSizePopupAnimation = com.miui.screenshot.R.style.PaintSizePopupAnimation;

    private Styles() {
    }
}
