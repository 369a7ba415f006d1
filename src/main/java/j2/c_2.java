package j2;

/** Colour resource ids of the doodle paint swatch. */
public final class c_2 {
    public static final int b = com.miui.screenshot.R.color.doodle_paint_fill;
    public static final int c = com.miui.screenshot.R.color.doodle_paint_outline;

    private c_2() {
    }
}
