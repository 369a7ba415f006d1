// Stand-in for the system UI library's animation easing (miuix.animation), which can't be had: only the spring curve the code uses.
package miuix.animation.utils;

import android.view.animation.Interpolator;

public class EaseManager {
    /** A critically damped spring that settles on 1 at the end of the animation. */
    public static class SpringInterpolator implements Interpolator {
        private static final double STIFFNESS = 8.0;

        @Override
        public float getInterpolation(float input) {
            if (input >= 1f) {
                return 1f;
            }
            double t = STIFFNESS * input;
            return (float) (1 - (1 + t) * Math.exp(-t));
        }
    }
}
