/*
 * Custom view that previews the current doodle brush as one DoodlePaintItem filling the view. It
 * builds the three items at construction, then sizes and selects all of them on each size change.
 * onDraw paints only the item at currentIndex. setPaintColor and setPaintType change the items'
 * selected color and that index, which getPaintType and onDraw read.
 */
package com.miui.gallery.editor.photo.screen.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.miui.gallery.editor.photo.app.doodle.DoodlePaintItem;

import java.util.List;

public class ScreenDoodlePaintView extends View {
    private int currentIndex;
    private List<DoodlePaintItem> paintItems;
    private Rect bounds;

    public ScreenDoodlePaintView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
       // Starts at 1, the MEDIUM item.
       this.currentIndex = 1;
        this.bounds = new Rect();
        this.loadPaintItems();
    }

    private void loadPaintItems() {
       this.paintItems = DoodlePaintItem.createPaintItems(this.getResources());
    }

    private void updateBounds(int width, int height) {
       this.bounds.set(0, 0, width, height);

        // Every item, not just the current one, is sized and marked selected, so switching type
        // needs no new layout pass; selected makes draw use the selected color at full alpha.
        for(int index = 0; index < this.paintItems.size(); ++index) {
            DoodlePaintItem paintItem = this.paintItems.get(index);
            paintItem.setBounds(this.bounds);
            paintItem.setSelected(true);
            // Outer diameter is the width less one dp, e.g. width 100 px at density 3 gives 97;
            // height is ignored, and the inner dot keeps its resource size.
            paintItem.setDiameter((int)(width - this.getResources().getDisplayMetrics().density * 1.0F));
        }

    }

    public DoodlePaintItem.PaintType getPaintType() {
        return this.paintItems.get(this.currentIndex).paintType;
    }

    protected void onDraw(Canvas canvas) {
       // Before the first onSizeChanged the item has empty bounds, so it would center at the
       // view's top-left.
       this.paintItems.get(this.currentIndex).draw(canvas);
    }

    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
       this.updateBounds(width, height);
    }

    public void setPaintColor(int color) {
        // Applied to all items so the color carries over after a later setPaintType.
        for(int index = 0; index < this.paintItems.size(); ++index) {
            this.paintItems.get(index).setSelectedColor(color);
        }

    }

    /**
     * Selects the type's own slot in the list built by createPaintItems: LIGHT 0, MEDIUM 1, HEAVY 2.
     * Null changes nothing.
     */
    public void setPaintType(DoodlePaintItem.PaintType paintType) {
        if(paintType != null) {
            switch (paintType) {
            case HEAVY:
               this.currentIndex = 2;
                break;
            case LIGHT:
               this.currentIndex = 0;
                break;
            case MEDIUM:
               this.currentIndex = 1;
                break;
            default:
                return;
            }
        }

    }
}
