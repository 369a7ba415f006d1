/*
 * Previews the paint size by drawing a circle of the current diameter at the view's centre, in
 * white with a thin black shadow. setPaintStyle switches it between outline and filled, and each
 * setter redraws.
 */
package com.miui.gallery.editor.photo.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Draws a circle of the current paint diameter in its centre, in the given paint style. */
public class PaintSizeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentDiameter;

    public PaintSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        // Only a stroke style uses this 2 px width, for the outline.
        paint.setStrokeWidth(2f);
        paint.setShadowLayer(2f, 0f, 0f, Color.BLACK);
    }

    public void setPaintStyle(Paint.Style style) {
        paint.setStyle(style);
        invalidate();
    }

    public void setCurrentDiameter(int diameter) {
        currentDiameter = diameter;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the diameter: a diameter of 30 in a 100 by 100 view draws a circle of
        // radius 15 centred at 50, 50.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, currentDiameter / 2f, paint);
    }
}
