package res;

/** Style resource ids that Util imports. */
public final class StyleIds {
    public static final int alertDialogTheme = com.miui.screenshot.R.style.UtilClipboardDialog;

    private StyleIds() {
    }
}
