/*
 * Holds a fixed catalog of glass material tokens in two families, colored and pured, each in five
 * thicknesses with a light and a dark variant. Every variant is built through
 * MaterialToken.Builder with the same first argument 30, a shared id string per thickness, a mode
 * string, a colour blend, four blur arguments and a bloom stroke. Each light and dark pair is then
 * wrapped in a MaterialDayNightToken. A same-named static method with a boolean returns one
 * variant of a pair directly. All members are static and are set up once, in textual order, when
 * the class loads.
 */
package miuix.theme.token.hypermaterial;

import miuix.theme.token.BloomStrokeToken;
import miuix.theme.token.ColorBlendToken;
import miuix.theme.token.MaterialDayNightToken;
import miuix.theme.token.MaterialToken;

public class Glass {
    /**
     * Within each thickness, the light and dark tokens share the id string and, except for pured
     * regular, the blur arguments. They differ in mode string, colour blend and stroke. Extra-thin
     * is the only colored thickness that uses the small stroke in both modes.
     */
    public static MaterialToken Colored_Extra_Thin_Light =
            new MaterialToken.Builder(30, "glass-colored-extra-thin", "light")
                    .setColorBlend(ColorBlendToken.Colored_Extra_Thin_Light)
                    .setBlur(0, 1, 0, 40)
                    .setBloomStroke(BloomStrokeToken.Glass_Stroke_Small_Light)
                    .build();
    public static MaterialToken Colored_Extra_Thin_Dark =
            new MaterialToken.Builder(30, "glass-colored-extra-thin", "dark")
                    .setColorBlend(ColorBlendToken.Colored_Extra_Thin_Dark)
                    .setBlur(0, 1, 0, 40)
                    .setBloomStroke(BloomStrokeToken.Glass_Stroke_Small_Dark)
                    .build();
    /**
     * Each pair wrapper is declared after both of its variants because static fields initialize in
     * textual order. The same holds for every pair field below.
     */
    public static MaterialDayNightToken Colored_Extra_Thin =
            new MaterialDayNightToken(Colored_Extra_Thin_Light, Colored_Extra_Thin_Dark);

    /**
     * Colored thin and regular pass -1 as the last blur argument, while the other colored
     * thicknesses pass 40 or 100.
     */
    public static MaterialToken Colored_Thin_Light =
            new MaterialToken.Builder(30, "glass-colored-thin", "light")
                    .setColorBlend(ColorBlendToken.Colored_Thin_Light)
                    .setBlur(0, 1, 0, -1)
                    .setBloomStroke(BloomStrokeToken.Glass_Stroke_Small_Light)
                    .build();
    /**
     * The light thin token uses the small stroke, but this dark one takes the big dark stroke. The
     * same big dark stroke is used by the colored regular, thick and extra-thick dark tokens.
     */
    public static MaterialToken Colored_Thin_Dark = new MaterialToken.Builder(30, "glass-colored-thin", "dark")
            .setColorBlend(ColorBlendToken.Colored_Thin_Dark)
            .setBlur(0, 1, 0, -1
            ).setBloomStroke(BloomStrokeToken.Glass_Stroke_Big_Dark)
            .build();

    public static MaterialDayNightToken Colored_Thin = new MaterialDayNightToken(Colored_Thin_Light, Colored_Thin_Dark);

    /**
     * From regular upward, the colored light tokens use the middle light stroke in place of the
     * small one.
     */
    public static MaterialToken Colored_Regular_Light =
            new MaterialToken.Builder(30, "glass-colored-regular", "light")
                    .setColorBlend(ColorBlendToken.Colored_Regular_Light)
                    .setBlur(0, 1, 0, -1)
                    .setBloomStroke(BloomStrokeToken.Glass_Stroke_Middle_Light)
                    .build();
    public static MaterialToken Colored_Regular_Dark =
            new MaterialToken.Builder(30, "glass-colored-regular", "dark")
                    .setColorBlend(ColorBlendToken.Colored_Regular_Dark)
                    .setBlur(0, 1, 0, -1)
                    .setBloomStroke(BloomStrokeToken.Glass_Stroke_Big_Dark)
                    .build();

    public static MaterialDayNightToken Colored_Regular = new MaterialDayNightToken(Colored_Regular_Light, Colored_Regular_Dark);

    /**
     * Colored thick and extra-thick have identical blur arguments and strokes in each mode. They
     * differ only in their id strings and colour blends.
     */
    public static MaterialToken Colored_Thick_Light =
            new MaterialToken.Builder(30, "glass-colored-thick", "light")
                    .setColorBlend(ColorBlendToken.Colored_Thick_Light)
                    .setBlur(0, 1, 0, 100)
                    .setBloomStroke(BloomStrokeToken.Glass_Stroke_Middle_Light)
                    .build();
    public static MaterialToken Colored_Thick_Dark =
            new MaterialToken.Builder(30, "glass-colored-thick", "dark")
                    .setColorBlend(ColorBlendToken.Colored_Thick_Dark)
                    .setBlur(0, 1, 0, 100)
                    .setBloomStroke(BloomStrokeToken.Glass_Stroke_Big_Dark)
                    .build();

    public static MaterialDayNightToken Colored_Thick = new MaterialDayNightToken(Colored_Thick_Light, Colored_Thick_Dark);

    public static MaterialToken Colored_Extra_Thick_Light =
            new MaterialToken.Builder(30, "glass-colored-extra-thick", "light")
                    .setColorBlend(ColorBlendToken.Colored_Extra_Thick_Light)
                    .setBlur(0, 1, 0, 100)
                    .setBloomStroke(BloomStrokeToken.Glass_Stroke_Middle_Light)
                    .build();
    public static MaterialToken Colored_Extra_Thick_Dark =
            new MaterialToken.Builder(30, "glass-colored-extra-thick", "dark")
                    .setColorBlend(ColorBlendToken.Colored_Extra_Thick_Dark)
                    .setBlur(0, 1, 0, 100)
                    .setBloomStroke(BloomStrokeToken.Glass_Stroke_Big_Dark)
                    .build();
    public static MaterialDayNightToken Colored_Extra_Thick =
            new MaterialDayNightToken(Colored_Extra_Thick_Light, Colored_Extra_Thick_Dark);

    /**
     * Every pured token uses a big stroke, light or dark. Within the pured family, thicknesses
     * differ only by colour blend and by blur arguments.
     */
    public static MaterialToken Pured_Extra_Thin_Light =
            new MaterialToken.Builder(30, "glass-pured-extra-thin", "light")
                    .setColorBlend(ColorBlendToken.Pured_Extra_Thin_Light)
                    .setBlur(0, 1, 0, 100)
                    .setBloomStroke(BloomStrokeToken.Glass_Stroke_Big_Light)
                    .build();
    public static MaterialToken Pured_Extra_Thin_Dark =
            new MaterialToken.Builder(30, "glass-pured-extra-thin", "dark")
                    .setColorBlend(ColorBlendToken.Pured_Extra_Thin_Dark)
                    .setBlur(0, 1, 0, 100)
                    .setBloomStroke(BloomStrokeToken.Glass_Stroke_Big_Dark)
                    .build();
    public static MaterialDayNightToken Pured_Extra_Thin =
            new MaterialDayNightToken(Pured_Extra_Thin_Light, Pured_Extra_Thin_Dark);

    public static MaterialToken Pured_Thin_Light =
            new MaterialToken.Builder(30, "glass-pured-thin", "light")
                    .setColorBlend(ColorBlendToken.Pured_Thin_Light)
                    .setBlur(0, 1, 0, 100)
                    .setBloomStroke(BloomStrokeToken.Glass_Stroke_Big_Light)
                    .build();
    public static MaterialToken Pured_Thin_Dark =
            new MaterialToken.Builder(30, "glass-pured-thin", "dark")
                    .setColorBlend(ColorBlendToken.Pured_Thin_Dark)
                    .setBlur(0, 1, 0, 100)
                    .setBloomStroke(BloomStrokeToken.Glass_Stroke_Big_Dark)
                    .build();
    public static MaterialDayNightToken Pured_Thin =
            new MaterialDayNightToken(Pured_Thin_Light, Pured_Thin_Dark);

    /**
     * Pured regular passes 40 as the last blur argument, below the 100 used by pured extra-thin,
     * thin and extra-thick.
     */
    public static MaterialToken Pured_Regular_Light =
            new MaterialToken.Builder(30, "glass-pured-regular", "light")
                    .setColorBlend(ColorBlendToken.Pured_Regular_Light)
                    .setBlur(0, 1, 0, 40)
                    .setBloomStroke(BloomStrokeToken.Glass_Stroke_Big_Light)
                    .build();
    /**
     * This is the only pair whose light and dark blur calls differ: the first argument is 1 here,
     * against 0 in the light variant.
     */
    public static MaterialToken Pured_Regular_Dark =
            new MaterialToken.Builder(30, "glass-pured-regular", "dark")
                    .setColorBlend(ColorBlendToken.Pured_Regular_Dark)
                    .setBlur(1, 1, 0, 40)
                    .setBloomStroke(BloomStrokeToken.Glass_Stroke_Big_Dark)
                    .build();
    public static MaterialDayNightToken Pured_Regular =
            new MaterialDayNightToken(Pured_Regular_Light, Pured_Regular_Dark);

    /**
     * Pured thick passes 70 as the last blur argument, between the 40 of pured regular and the 100
     * of the other pured thicknesses.
     */
    public static MaterialToken Pured_Thick_Light =
            new MaterialToken.Builder(30, "glass-pured-thick", "light")
                    .setColorBlend(ColorBlendToken.Pured_Thick_Light)
                    .setBlur(0, 1, 0, 70)
                    .setBloomStroke(BloomStrokeToken.Glass_Stroke_Big_Light)
                    .build();
    public static MaterialToken Pured_Thick_Dark =
            new MaterialToken.Builder(30, "glass-pured-thick", "dark")
                    .setColorBlend(ColorBlendToken.Pured_Thick_Dark)
                    .setBlur(0, 1, 0, 70)
                    .setBloomStroke(BloomStrokeToken.Glass_Stroke_Big_Dark)
                    .build();
    public static MaterialDayNightToken Pured_Thick =
            new MaterialDayNightToken(Pured_Thick_Light, Pured_Thick_Dark);

    public static MaterialToken Pured_Extra_Thick_Light =
            new MaterialToken.Builder(30, "glass-pured-extra-thick", "light")
                    .setColorBlend(ColorBlendToken.Pured_Extra_Thick_Light)
                    .setBlur(0, 1, 0, 100)
                    .setBloomStroke(BloomStrokeToken.Glass_Stroke_Big_Light)
                    .build();
    public static MaterialToken Pured_Extra_Thick_Dark =
            new MaterialToken.Builder(30, "glass-pured-extra-thick", "dark")
                    .setColorBlend(ColorBlendToken.Pured_Extra_Thick_Dark)
                    .setBlur(0, 1, 0, 100)
                    .setBloomStroke(BloomStrokeToken.Glass_Stroke_Big_Dark)
                    .build();
    public static MaterialDayNightToken Pured_Extra_Thick =
            new MaterialDayNightToken(Pured_Extra_Thick_Light, Pured_Extra_Thick_Dark);

    /**
     * Each accessor reads the static field at call time and returns the light variant for true and
     * the dark variant for false. Sharing a name with a pair field is legal because Java keeps
     * field and method names in separate namespaces.
     */
    public static MaterialToken Colored_Extra_Thick(boolean isLight) {
        return (isLight ? Colored_Extra_Thick_Light : Colored_Extra_Thick_Dark);
    }

    public static MaterialToken Colored_Extra_Thin(boolean isLight) {
        return (isLight ? Colored_Extra_Thin_Light : Colored_Extra_Thin_Dark);
    }

    public static MaterialToken Colored_Regular(boolean isLight) {
        return (isLight ? Colored_Regular_Light : Colored_Regular_Dark);
    }

    public static MaterialToken Colored_Thick(boolean isLight) {
        return (isLight ? Colored_Thick_Light : Colored_Thick_Dark);
    }

    public static MaterialToken Colored_Thin(boolean isLight) {
        return (isLight ? Colored_Thin_Light : Colored_Thin_Dark);
    }

    /**
     * The five pured accessors mirror the five colored ones, so each of the ten pairs has exactly
     * one boolean accessor.
     */
    public static MaterialToken Pured_Extra_Thick(boolean isLight) {
        return (isLight ? Pured_Extra_Thick_Light : Pured_Extra_Thick_Dark);
    }

    public static MaterialToken Pured_Extra_Thin(boolean isLight) {
        return (isLight ? Pured_Extra_Thin_Light : Pured_Extra_Thin_Dark);
    }

    public static MaterialToken Pured_Regular(boolean isLight) {
        return (isLight ? Pured_Regular_Light : Pured_Regular_Dark);
    }

    public static MaterialToken Pured_Thick(boolean isLight) {
        return (isLight ? Pured_Thick_Light : Pured_Thick_Dark);
    }

    /**
     * For example, Pured_Thin(false) returns Pured_Thin_Dark, whose blur arguments are 0, 1, 0,
     * 100 and whose stroke is the big dark one.
     */
    public static MaterialToken Pured_Thin(boolean isLight) {
        return (isLight ? Pured_Thin_Light : Pured_Thin_Dark);
    }
}
