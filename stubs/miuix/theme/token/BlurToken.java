// Stand-in for the system UI library's blur design tokens (miuix.theme.token.BlurToken): the blend
// colour and blend mode a light-theme blurred widget uses.
package miuix.theme.token;

public final class BlurToken {
    private BlurToken() {
    }

    public static final class BlendColor {
        public static final class Light {
            /** Translucent light grey laid over the blurred backdrop. */
            public static final int LIGHT = 0x99F5F5F5;
        }
    }

    public static final class BlendMode {
        public static final class Light {
            /** Source over: the blend colour is drawn over what lies under it. */
            public static final int DEFAULT = 0;
        }
    }
}
