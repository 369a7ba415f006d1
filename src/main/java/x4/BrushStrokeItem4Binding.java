/*
 * Wraps an already inflated pen_brush_stroke_item4 view and finds its content child once. bind
 * inflates nothing, so the caller supplies the root.
 */
package x4;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.miui.screenshot.R;

/** View binding of layout pen_brush_stroke_item4. */
public final class BrushStrokeItem4Binding implements ViewBinding {
    private final View root;
    public final View brushStrokeItemContent;

    private BrushStrokeItem4Binding(View root) {
        this.root = root;
        // This is null if root has no pen_brush_stroke_item_content child.
        this.brushStrokeItemContent = root.findViewById(R.id.pen_brush_stroke_item_content);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static BrushStrokeItem4Binding bind(View root) {
        return new BrushStrokeItem4Binding(root);
    }
}
