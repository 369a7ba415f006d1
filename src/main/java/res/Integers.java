package res;

/** Integer resource ids the pen panels import. */
public final class Integers {
    public static final int alphaAnimDuration = com.miui.screenshot.R.integer.paint_size_alpha_duration;

    private Integers() {
    }
}
