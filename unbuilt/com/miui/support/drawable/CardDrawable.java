package com.miui.support.drawable;

import styleable.StyleableIds;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Card drawable that fills its shape with its own color beneath the base class's state overlay. It
 * adds inset padding, shape type and outline clipping. Every field it owns is mirrored into
 * constantState2, so copies start from the same values.
 */
public class CardDrawable extends CardStateDrawable {
    private int backgroundColor2;
    private int cornerRadius2;
    private int insetBottom2;
    private int insetLeft2;
    private int insetRight2;
    private int insetTop2;
    private boolean clipToOutline = true;
    private CardDrawableState constantState2;
    private final Paint fillPaint = new Paint();
    private final Rect paddingRect = new Rect();

    public CardDrawable() {
        this.constantState2 = new CardDrawableState();
    }

    /**
     * The passed state is copied rather than kept, so later changes here do not reach it.
     */
    public CardDrawable(CardDrawableState cardDrawableState, Resources resources) {
        super(cardDrawableState, resources);
        this.constantState2 = new CardDrawableState(cardDrawableState);
        restoreFromConstantState(cardDrawableState);
        syncConstantState2();
    }

    /**
     * Must run after any field change so getConstantState() hands out current values. It also
     * copies the base-class fields.
     */
    private void syncConstantState2() {
        CardDrawableState cardDrawableState = this.constantState2;
        cardDrawableState.backgroundColor3 = this.backgroundColor2;
        cardDrawableState.cornerRadius3 = this.cornerRadius2;
        cardDrawableState.insetLeft = this.insetLeft2;
        cardDrawableState.insetTop = this.insetTop2;
        cardDrawableState.insetRight = this.insetRight2;
        cardDrawableState.insetBottom = this.insetBottom2;
        cardDrawableState.shapeType = this.shapeType;
        cardDrawableState.clipToOutline = this.clipToOutline;
        syncBaseConstantState();
    }

    private void restoreFromConstantState(CardDrawableState cardDrawableState) {
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.backgroundColor2 = cardDrawableState.backgroundColor3;
        this.insetLeft2 = cardDrawableState.insetLeft;
        this.insetRight2 = cardDrawableState.insetRight;
        this.insetTop2 = cardDrawableState.insetTop;
        this.insetBottom2 = cardDrawableState.insetBottom;
        this.cornerRadius2 = cardDrawableState.cornerRadius3;
        this.shapeType = cardDrawableState.shapeType;
        this.clipToOutline = cardDrawableState.clipToOutline;
        // Rect is used here to hold four inset sizes, not coordinates. getPadding returns them
        // unchanged.
        this.paddingRect.set(this.insetLeft2, this.insetTop2, this.insetRight2, this.insetBottom2);
        this.fillPaint.setColor(this.backgroundColor2);
        setCornerRadiusAndShape(this.cornerRadius2, this.shapeType);
    }

    private void syncBaseConstantState() {
        CardStateConstantState constantState = this.constantState2;
        constantState.backgroundColor = this.backgroundColor;
        constantState.cornerRadius = this.cornerRadius;
        constantState.normalAlpha = this.normalAlpha;
        constantState.pressedAlpha = this.pressedAlpha;
        constantState.hoveredAlpha = this.hoveredAlpha;
        constantState.focusedAlpha = this.focusedAlpha;
        constantState.activatedAlpha = this.activatedAlpha;
        constantState.checkedAlpha = this.checkedAlpha;
        constantState.hoveredCheckedAlpha = this.hoveredCheckedAlpha;
    }

    /**
     * The fill is drawn first and the base-class overlay on top. Both rebuild the same path from
     * bounds and cornerRadii.
     */
    @Override // com.miui.support.drawable.CardStateDrawable
    public void draw(Canvas canvas) {
        if (isVisible()) {
            this.path.reset();
            this.path.addRoundRect(this.bounds, this.cornerRadii, Path.Direction.CW);
            canvas.drawPath(this.path, this.fillPaint);
        }
        super.draw(canvas);
    }

    @Override
    public ConstantState getConstantState() {
        return this.constantState2;
    }

    @Override // com.miui.support.drawable.CardStateDrawable
    public int getOpacity() {
        return 0;
    }

    /**
     * With clipping on, the outline is the path built by the most recent draw. Before the first
     * draw, that path is empty.
     */
    @Override
    public void getOutline(Outline outline) {
        if (!this.clipToOutline) {
            super.getOutline(outline);
        } else {
            outline.setPath(this.path);
        }
    }

    @Override
    public boolean getPadding(Rect rect) {
        // Padding is always reported, even when every inset is 0.
        rect.set(this.paddingRect);
        return true;
    }

    @Override // com.miui.support.drawable.CardStateDrawable
    public void inflate(Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) throws IOException, XmlPullParserException {
        // Base attributes are read first. Card attributes then default to opaque black (-16777216
        // is 0xFF000000), no insets, radius 0, shape 0 and clipping on.
        super.inflate(resources, xmlPullParser, attributeSet, theme);
        TypedArray obtainStyledAttributes = theme != null ? theme.obtainStyledAttributes(attributeSet, StyleableIds.cardDrawable, 0, 0) : resources.obtainAttributes(attributeSet, StyleableIds.cardDrawable);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.backgroundColor2 = obtainStyledAttributes.getColor(StyleableIds.cardDrawableBackgroundColor, -16777216);
        this.insetLeft2 = obtainStyledAttributes.getDimensionPixelSize(StyleableIds.cardDrawableInsetLeft, 0);
        this.insetRight2 = obtainStyledAttributes.getDimensionPixelSize(StyleableIds.cardDrawableInsetRight, 0);
        this.insetTop2 = obtainStyledAttributes.getDimensionPixelSize(StyleableIds.cardDrawableInsetTop, 0);
        this.insetBottom2 = obtainStyledAttributes.getDimensionPixelSize(StyleableIds.cardDrawableInsetBottom, 0);
        this.cornerRadius2 = obtainStyledAttributes.getDimensionPixelSize(StyleableIds.cardDrawableCornerRadius, 0);
        this.shapeType = obtainStyledAttributes.getInteger(StyleableIds.cardDrawableShapeType, 0);
        this.clipToOutline = obtainStyledAttributes.getBoolean(StyleableIds.cardDrawableClipToOutline, true);
        this.paddingRect.set(this.insetLeft2, this.insetTop2, this.insetRight2, this.insetBottom2);
        this.fillPaint.setColor(this.backgroundColor2);
        // The shape is applied before the sync so the constant state gets the new radius and
        // shape.
        setCornerRadiusAndShape(this.cornerRadius2, this.shapeType);
        syncConstantState2();
        obtainStyledAttributes.recycle();
    }

    /**
     * Adds the card fields to the base constant state. newDrawable(Resources) copies it again, so
     * each drawable owns its state.
     */
    public static final class CardDrawableState extends CardStateConstantState {
        int backgroundColor3;
        boolean clipToOutline = true;
        int cornerRadius3;
        int insetBottom;
        int insetLeft;
        int insetRight;
        int insetTop;
        int shapeType;

        public CardDrawableState() {
        }

        CardDrawableState(CardDrawableState cardDrawableState) {
            super(cardDrawableState);
            this.backgroundColor3 = cardDrawableState.backgroundColor3;
            this.insetLeft = cardDrawableState.insetLeft;
            this.insetRight = cardDrawableState.insetRight;
            this.insetTop = cardDrawableState.insetTop;
            this.insetBottom = cardDrawableState.insetBottom;
            this.cornerRadius3 = cardDrawableState.cornerRadius3;
            this.shapeType = cardDrawableState.shapeType;
            this.clipToOutline = cardDrawableState.clipToOutline;
        }

        @Override // com.miui.support.drawable.CardStateDrawable.CardStateConstantState
        public int getChangingConfigurations() {
            return 0;
        }

        @Override // com.miui.support.drawable.CardStateDrawable.CardStateConstantState
        public Drawable newDrawable() {
            return new CardDrawable(new CardDrawableState(this), (Resources) null);
        }

        @Override // com.miui.support.drawable.CardStateDrawable.CardStateConstantState
        public Drawable newDrawable(Resources resources) {
            return new CardDrawable(new CardDrawableState(this), resources);
        }
    }
}
