package j2;

/** Dimen resource ids of the doodle paint swatch. */
public final class d_2 {
    public static final int j = com.miui.screenshot.R.dimen.doodle_paint_diameter;
    public static final int k = com.miui.screenshot.R.dimen.doodle_paint_heavy;
    public static final int l = com.miui.screenshot.R.dimen.doodle_paint_light;
    public static final int m = com.miui.screenshot.R.dimen.doodle_paint_medium;

    private d_2() {
    }
}
