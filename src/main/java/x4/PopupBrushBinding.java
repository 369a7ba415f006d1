/*
 * Gives typed access to the brush popup's views. inflate builds the layout with no parent, casts
 * its root to ShadowLayout and hands it to the private constructor, which looks up each child
 * once. The five stroke items are wrapped in their own bindings through bind, while the seek bar
 * and progress label are kept as plain views. Callers then read final fields instead of searching
 * the tree again.
 */
package x4;

import android.view.LayoutInflater;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.miui.gallery.editor.photo.penengine.ShadowLayout;
import com.miui.screenshot.R;

/** View binding of layout pen_popup_brush. */
public final class PopupBrushBinding implements ViewBinding {
    private final ShadowLayout root;
    public final BrushStrokeItem1Binding item1;
    public final BrushStrokeItem2Binding item2;
    public final BrushStrokeItem3Binding item3;
    public final BrushStrokeItem4Binding item4;
    public final BrushStrokeItem5Binding item5;
    public final SeekBar seekBar;
    public final TextView progressText;

    private PopupBrushBinding(ShadowLayout root) {
        this.root = root;
        item1 = BrushStrokeItem1Binding.bind(root.findViewById(R.id.pen_popup_brush_item1));
        item2 = BrushStrokeItem2Binding.bind(root.findViewById(R.id.pen_popup_brush_item2));
        item3 = BrushStrokeItem3Binding.bind(root.findViewById(R.id.pen_popup_brush_item3));
        item4 = BrushStrokeItem4Binding.bind(root.findViewById(R.id.pen_popup_brush_item4));
        item5 = BrushStrokeItem5Binding.bind(root.findViewById(R.id.pen_popup_brush_item5));
        seekBar = root.findViewById(R.id.pen_popup_brush_seek_bar);
        progressText = root.findViewById(R.id.pen_popup_brush_progress);
    }

    @Override
    public ShadowLayout getRoot() {
        return root;
    }

    public static PopupBrushBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout root itself, detached; the cast
        // throws ClassCastException if that root is not a ShadowLayout.
        return new PopupBrushBinding((ShadowLayout) inflater.inflate(R.layout.pen_popup_brush, null, false));
    }
}
