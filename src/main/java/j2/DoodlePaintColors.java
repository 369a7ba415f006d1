package j2;

/** Colour resource ids of the doodle paint swatch. */
public final class DoodlePaintColors {
    public static final int fill = com.miui.screenshot.R.color.doodle_paint_fill;
    public static final int outline = com.miui.screenshot.R.color.doodle_paint_outline;

    private DoodlePaintColors() {
    }
}
