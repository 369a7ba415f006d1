/*
 * Draws a rounded shape filled with backgroundColor whose alpha follows view state through an
 * AlphaBlendingStateEffect. Values arrive through inflate or a copied constant state.
 * updateStateEffect pushes the per-state alphas into the effect, onStateChange forwards state sets
 * to it, and the effect reports back through onAlphaChanged, which sets the paint alpha and
 * triggers a redraw. syncConstantState mirrors the fields into constantState and recomputes the
 * corner radii from cornerRadius and shapeType, so subclasses that change these fields rely on it
 * or on setCornerRadiusAndShape.
 */
package com.miui.support.drawable;

import styleable.StyleableIds;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import miuix.animation.styles.AlphaBlendingStateEffect;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CardStateDrawable extends Drawable implements AlphaBlendingStateEffect.AlphaObserver {
    /**
     * Evaluated once, when the class loads. On lite devices the state effect switches alpha
     * without animating.
     */
    private static final boolean animEnabled = !DeviceSupport.isLiteDevice();
    protected int backgroundColor;
    protected int cornerRadius;
    /**
     * Rebuilt on every draw; subclasses draw with it and read it for the outline.
     */
    protected final Path path = new Path();
    private CardStateConstantState constantState;
    /**
     * Set only by setPadding and applied to bounds on the next bounds change. They are not part of
     * the constant state.
     */
    private int insetBottom;
    private int insetLeft;
    private int insetRight;
    private int insetTop;
    protected float activatedAlpha;
    /**
     * The drawing rectangle, which is the bounds shrunk by the four insets.
     */
    protected final RectF bounds = new RectF();
    /**
     * Eight values, an x and y radius for each corner, in the order top-left, top-right,
     * bottom-right, bottom-left, as Path.addRoundRect expects.
     */
    protected float[] cornerRadii = new float[8];
    protected float checkedAlpha;
    protected float hoveredCheckedAlpha;
    /**
     * -1 means the drawable has no intrinsic size.
     */
    private int intrinsicHeight = -1;
    private int intrinsicWidth = -1;
    protected float normalAlpha;
    private final Paint paint = new Paint();
    protected float pressedAlpha;
    protected float hoveredAlpha;
    protected float focusedAlpha;
    /**
     * -1 matches none of the shape codes 2, 3 or 4, so it gives four rounded corners.
     */
    protected int shapeType = -1;
    /**
     * Built with this drawable as its observer, before any constructor body runs.
     */
    private AlphaBlendingStateEffect stateEffect = new AlphaBlendingStateEffect(this);

    /**
     * Holds the color, radius, per-state alphas and intrinsic size. Shape type and insets are not
     * part of it.
     */
    static class CardStateConstantState extends Drawable.ConstantState {
        int backgroundColor;
        float checkedAlpha;
        float hoveredCheckedAlpha;
        int cornerRadius;
        float normalAlpha;
        float pressedAlpha;
        float hoveredAlpha;
        float focusedAlpha;
        float activatedAlpha;
        int intrinsicHeight;
        int intrinsicWidth;

        CardStateConstantState() {
        }

        CardStateConstantState(CardStateConstantState cardStateConstantState) {
            this.backgroundColor = cardStateConstantState.backgroundColor;
            this.cornerRadius = cardStateConstantState.cornerRadius;
            this.normalAlpha = cardStateConstantState.normalAlpha;
            this.pressedAlpha = cardStateConstantState.pressedAlpha;
            this.hoveredAlpha = cardStateConstantState.hoveredAlpha;
            this.focusedAlpha = cardStateConstantState.focusedAlpha;
            this.activatedAlpha = cardStateConstantState.activatedAlpha;
            this.checkedAlpha = cardStateConstantState.checkedAlpha;
            this.hoveredCheckedAlpha = cardStateConstantState.hoveredCheckedAlpha;
            this.intrinsicWidth = cardStateConstantState.intrinsicWidth;
            this.intrinsicHeight = cardStateConstantState.intrinsicHeight;
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }

        @Override
        public Drawable newDrawable() {
            // Each new drawable gets its own copy, so no two drawables share a state object.
            return new CardStateDrawable(new CardStateConstantState(this), null);
        }

        @Override
        public Drawable newDrawable(Resources resources) {
            return new CardStateDrawable(new CardStateConstantState(this), resources);
        }
    }

    /**
     * All colors and alphas are zero here until inflate, and the intrinsic size is -1.
     */
    public CardStateDrawable() {
        this.stateEffect.setEnableAnim(animEnabled);
        this.constantState = new CardStateConstantState();
        refreshState();
    }

    /**
     * shapeType is not carried in the state, so it stays -1 (four rounded corners) unless a
     * subclass restores it. A new constantState object is filled from the copied fields, so the
     * given state is never written to.
     */
    CardStateDrawable(CardStateConstantState cardStateConstantState, Resources resources) {
        this.stateEffect.setEnableAnim(animEnabled);
        this.backgroundColor = cardStateConstantState.backgroundColor;
        this.cornerRadius = cardStateConstantState.cornerRadius;
        this.normalAlpha = cardStateConstantState.normalAlpha;
        this.pressedAlpha = cardStateConstantState.pressedAlpha;
        this.hoveredAlpha = cardStateConstantState.hoveredAlpha;
        this.focusedAlpha = cardStateConstantState.focusedAlpha;
        this.activatedAlpha = cardStateConstantState.activatedAlpha;
        this.checkedAlpha = cardStateConstantState.checkedAlpha;
        this.hoveredCheckedAlpha = cardStateConstantState.hoveredCheckedAlpha;
        this.intrinsicWidth = cardStateConstantState.intrinsicWidth;
        this.intrinsicHeight = cardStateConstantState.intrinsicHeight;
        this.constantState = new CardStateConstantState();
        syncConstantState();
        updateStateEffect();
    }

    /**
     * setColor also resets the paint alpha to the alpha of the color, until the effect next calls
     * onAlphaChanged. initStates applies the new alphas.
     */
    private void updateStateEffect() {
        this.paint.setColor(this.backgroundColor);
        this.stateEffect.normalAlpha = this.normalAlpha;
        this.stateEffect.pressedAlpha = this.pressedAlpha;
        this.stateEffect.hoveredAlpha = this.hoveredAlpha;
        this.stateEffect.focusedAlpha = this.focusedAlpha;
        this.stateEffect.checkedAlpha = this.checkedAlpha;
        this.stateEffect.activatedAlpha = this.activatedAlpha;
        this.stateEffect.hoveredCheckedAlpha = this.hoveredCheckedAlpha;
        this.stateEffect.initStates();
    }

    /**
     * Also recomputes cornerRadii, so any radius set earlier by setCornerRadius gives way to the
     * shape-based radii.
     */
    private void syncConstantState() {
        this.constantState.backgroundColor = this.backgroundColor;
        this.constantState.cornerRadius = this.cornerRadius;
        this.constantState.normalAlpha = this.normalAlpha;
        this.constantState.pressedAlpha = this.pressedAlpha;
        this.constantState.hoveredAlpha = this.hoveredAlpha;
        this.constantState.focusedAlpha = this.focusedAlpha;
        this.constantState.activatedAlpha = this.activatedAlpha;
        this.constantState.checkedAlpha = this.checkedAlpha;
        this.constantState.hoveredCheckedAlpha = this.hoveredCheckedAlpha;
        this.constantState.intrinsicWidth = this.intrinsicWidth;
        this.constantState.intrinsicHeight = this.intrinsicHeight;
        updateCornerRadii(this.cornerRadius, this.shapeType);
    }

    protected void refreshState() {
        syncConstantState();
        updateStateEffect();
    }

    /**
     * Nothing is redrawn and the bounds are not recomputed here; the insets take effect on the
     * next onBoundsChange.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        insetLeft = left;
        insetTop = top;
        insetRight = right;
        insetBottom = bottom;
    }

    /**
     * Example with radius 16: shape 2 gives 16,16,16,16,0,0,0,0 (top corners rounded), shape 4
     * rounds only the bottom corners, and shape 3 gives eight zeros (square). Any other code
     * rounds all four corners.
     */
    protected void updateCornerRadii(int cornerRadius, int shapeType) {
        float rd;
        if (shapeType == 3) {
            cornerRadii = new float[8];
        } else if (shapeType == 2) {
            rd = cornerRadius;
            cornerRadii = new float[]{rd, rd, rd, rd, 0f, 0f, 0f, 0f};
        } else if (shapeType == 4) {
            rd = cornerRadius;
            cornerRadii = new float[]{0f, 0f, 0f, 0f, rd, rd, rd, rd};
        } else {
            rd = cornerRadius;
            cornerRadii = new float[]{rd, rd, rd, rd, rd, rd, rd, rd};
        }
    }

    /**
     * The effect draws first, and only then is the shape painted. When the drawable is not
     * visible, the shape is skipped but the effect still draws.
     */
    @Override
    public void draw(Canvas canvas) {
        stateEffect.draw(canvas);
        if (isVisible()) {
            path.reset();
            path.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Does nothing when the value is unchanged. It rounds all four corners whatever shapeType
     * holds, and a later syncConstantState brings back the radii for that shape.
     */
    public void setCornerRadius(int cornerRadius) {
        if (this.cornerRadius != cornerRadius) {
            this.cornerRadius = cornerRadius;
            this.constantState.cornerRadius = cornerRadius;
            float rd = cornerRadius;
            cornerRadii = new float[]{rd, rd, rd, rd, rd, rd, rd, rd};
            invalidateSelf();
        }
    }

    /**
     * Unlike setCornerRadius, it invalidates even when nothing changed.
     */
    public void setCornerRadiusAndShape(int cornerRadius, int shape) {
        this.cornerRadius = cornerRadius;
        constantState.cornerRadius = cornerRadius;
        shapeType = shape;
        updateCornerRadii(cornerRadius, shape);
        invalidateSelf();
    }

    @Override
    public ConstantState getConstantState() {
        return constantState;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * shapeType is not read from XML and keeps its current value. focusedAlpha falls back to
     * hoveredAlpha when unset, and a missing intrinsic size stays -1.
     */
    @Override
    public void inflate(Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) throws IOException, XmlPullParserException {
        super.inflate(resources, xmlPullParser, attributeSet, theme);
        TypedArray obtainStyledAttributes = theme != null ? theme.obtainStyledAttributes(attributeSet, StyleableIds.cardStateDrawable, 0, 0) : resources.obtainAttributes(attributeSet, StyleableIds.cardStateDrawable);
        backgroundColor = obtainStyledAttributes.getColor(StyleableIds.cardStateDrawableBackgroundColor, Color.BLACK);
        cornerRadius = obtainStyledAttributes.getDimensionPixelSize(StyleableIds.cardStateDrawableCornerRadius, 0);
        normalAlpha = obtainStyledAttributes.getFloat(StyleableIds.cardStateDrawableNormalAlpha, 0.0f);
        pressedAlpha = obtainStyledAttributes.getFloat(StyleableIds.cardStateDrawablePressedAlpha, 0.0f);
        hoveredAlpha = obtainStyledAttributes.getFloat(StyleableIds.cardStateDrawableHoveredAlpha, 0.0f);
        focusedAlpha = obtainStyledAttributes.getFloat(StyleableIds.cardStateDrawableFocusedAlpha, hoveredAlpha);
        activatedAlpha = obtainStyledAttributes.getFloat(StyleableIds.cardStateDrawableActivatedAlpha, 0.0f);
        checkedAlpha = obtainStyledAttributes.getFloat(StyleableIds.cardStateDrawableCheckedAlpha, 0.0f);
        hoveredCheckedAlpha = obtainStyledAttributes.getFloat(StyleableIds.cardStateDrawableHoveredCheckedAlpha, 0.0f);
        intrinsicWidth = obtainStyledAttributes.getDimensionPixelSize(StyleableIds.cardStateDrawableIntrinsicWidth, -1);
        intrinsicHeight = obtainStyledAttributes.getDimensionPixelSize(StyleableIds.cardStateDrawableIntrinsicHeight, -1);
        obtainStyledAttributes.recycle();
        updateStateEffect();
        syncConstantState();
    }

    /**
     * Always true, so the framework delivers state changes to onStateChange.
     */
    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public void jumpToCurrentState() {
        this.stateEffect.jumpToCurrentState();
    }

    /**
     * Returns this same instance; every instance already owns a separate constant-state object.
     */
    @Override
    public Drawable mutate() {
        return this;
    }

    /**
     * Clamps the value to 0..1 before scaling to 0..255. Example: 0.5 gives 127, because the cast
     * truncates 127.5.
     */
    @Override
    public void onAlphaChanged(float newAlpha) {
        float alpha = Math.min(Math.max(newAlpha, 0.0f), 1.0f);
        paint.setAlpha((int) (alpha * 255.0f));
        invalidateSelf();
    }

    /**
     * Example: bounds 0,0,100,50 with every inset 8 gives 8,8,92,42.
     */
    @Override
    protected void onBoundsChange(Rect rect) {
        bounds.set(rect);
        bounds.left += insetLeft;
        bounds.top += insetTop;
        bounds.right -= insetRight;
        bounds.bottom -= insetBottom;
    }

    /**
     * Returns the effect's result, which tells the framework whether a redraw is needed.
     */
    @Override
    protected boolean onStateChange(int[] state) {
        return stateEffect.onStateChange(state);
    }

    /**
     * Alpha is ignored; the paint alpha comes only from the state effect.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    /**
     * Color filters are ignored and never reach the paint.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
}
