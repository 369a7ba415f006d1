/*
 * Drawable that renders a round brush-size swatch for the doodle editor as a white disc, an inner
 * dot sized by its PaintType, and a thin outline ring. createPaintItems builds one item per type
 * from resources. Callers then set bounds, selection and the selected color before draw runs.
 * Selection picks the inner dot's color and decides whether the drawable's alpha fades the layers.
 */
package com.miui.gallery.editor.photo.app.doodle;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import j2.DoodlePaintColors;
import j2.DoodlePaintDimens;

import java.util.Arrays;
import java.util.List;

public class DoodlePaintItem extends Drawable {
    /**
     * Outer disc size in pixels. It starts as the rounded diameter dimension, serves as both
     * intrinsic width and height, and setDiameter replaces it.
     */
    private int diameter;
    private int fillColor;
    /**
     * Inner dot size, chosen per type in the constructor and not reassigned anywhere else in this
     * class.
     */
    private float innerDiameter;
    private int outlineColor;
    public final PaintType paintType;
    /**
     * One Paint is reused for every circle, so draw sets style and color again before each one.
     */
    private Paint paint;
    private boolean selected;
    private int selectedColor;
    /**
     * Zoom about the bounds' center applied in draw; nothing in this class changes it from 1.
     */
    private float scale = 1.0f;
    // Drawable's default alpha, 255; setAlpha changes it.
    private float alpha = 1.0f;

    public enum PaintType {
        HEAVY(13.333f),
        MEDIUM(4.333f),
        LIGHT(1.333f);

        public final float paintSize;

        private PaintType(float paintSize) {
            this.paintSize = paintSize;
        }
    }

    private DoodlePaintItem(PaintType type, Resources resources) {
        this.paintType = type;
        this.diameter = Math.round(resources.getDimension(DoodlePaintDimens.diameter));
        // A null type throws at this switch, so every built item has an inner diameter.
        switch (type) {
            case LIGHT:
                this.innerDiameter = resources.getDimension(DoodlePaintDimens.light);
                break;
            case MEDIUM:
                this.innerDiameter = resources.getDimension(DoodlePaintDimens.medium);
                break;
            case HEAVY:
                this.innerDiameter = resources.getDimension(DoodlePaintDimens.heavy);
                break;
        }
        this.outlineColor = resources.getColor(DoodlePaintColors.outline);
        this.fillColor = resources.getColor(DoodlePaintColors.fill);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Scales only the alpha channel and truncates, e.g. factor 0.5 on alpha 255 gives 127, with
     * RGB unchanged.
     */
    private static int applyAlpha(int color, float alpha) {
        return Color.argb((int) (Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static List<DoodlePaintItem> createPaintItems(Resources resources) {
        // The order LIGHT, MEDIUM, HEAVY fixes the indices 0, 1 and 2 that callers select by.
        return Arrays.asList(new DoodlePaintItem(PaintType.LIGHT, resources), new DoodlePaintItem(PaintType.MEDIUM, resources), new DoodlePaintItem(PaintType.HEAVY, resources));
    }

    /**
     * draw passes !selected, so an unselected item fades with the drawable alpha while the
     * selected one uses its colors' own alpha.
     */
    private int resolveColor(int color, boolean forceAlpha) {
        if (forceAlpha) {
            return applyAlpha(color, this.alpha);
        }
        return color;
    }

    public void setDiameter(int diameter) {
        this.diameter = diameter;
    }

    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // save and restore bracket the scale so the host canvas transform is unchanged after
        // drawing.
        canvas.save();
        canvas.scale(this.scale, this.scale, bounds.centerX(), bounds.centerY());
        // Layers go back to front: white disc, colored dot, then stroked ring, with the stroke
        // style set only after both fills.
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(resolveColor(Color.WHITE, !this.selected));
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), this.diameter / 2.0f, this.paint);
        // Unselected items use the resource fill color, selected ones the color from
        // setSelectedColor.
        int color = this.selected ? this.selectedColor : this.fillColor;
        this.paint.setColor(resolveColor(color, !this.selected));
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), this.innerDiameter / 2.0f, this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        // The 1-pixel stroke is centered on the outer radius, so half of it falls just outside the
        // disc.
        this.paint.setStrokeWidth(1.0f);
        this.paint.setColor(resolveColor(this.outlineColor, !this.selected));
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), this.diameter / 2.0f, this.paint);
        // A white inner dot would vanish on the white background, so outline it too
        if (color == Color.WHITE) {
            // The test uses the color before alpha is applied, so a faded white dot still gets the
            // ring.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), this.innerDiameter / 2.0f, this.paint);
        }
        canvas.restore();
    }

    public int getIntrinsicHeight() {
        return this.diameter;
    }

    public int getIntrinsicWidth() {
        return this.diameter;
    }

    /**
     * Reported as TRANSPARENT because the area outside the circles is never painted.
     */
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    /**
     * Maps 0..255 to 0..1, e.g. 128 gives about 0.502.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha / 255.0f;
    }

    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * Only stored; draw reads it on the next pass.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }
}
