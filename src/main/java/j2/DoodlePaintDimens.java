/*
 * Holds the dimension resource ids of the doodle paint swatch: its diameter and the sizes named
 * heavy, medium and light. Callers resolve them through Resources.
 */
package j2;

/** Dimen resource ids of the doodle paint swatch. */
public final class DoodlePaintDimens {
    public static final int diameter = com.miui.screenshot.R.dimen.doodle_paint_diameter;
    public static final int heavy = com.miui.screenshot.R.dimen.doodle_paint_heavy;
    public static final int light = com.miui.screenshot.R.dimen.doodle_paint_light;
    public static final int medium = com.miui.screenshot.R.dimen.doodle_paint_medium;

    private DoodlePaintDimens() {
    }
}
