/*
 * Inflates pen_paint_size_popup and finds its PaintSizeView once in the constructor. Callers then
 * reach that view through vPaintSize.
 */
package editorviews;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.miui.gallery.editor.photo.widgets.PaintSizeView;
import com.miui.screenshot.R;

/** View binding of layout/pen_paint_size_popup.xml. */
public final class PaintSizePopupBinding implements ViewBinding {
    private final View rootView;
    public final PaintSizeView vPaintSize;

    private PaintSizePopupBinding(View rootView) {
        this.rootView = rootView;
        // This is null if the layout has no v_paint_size view.
        this.vPaintSize = rootView.findViewById(R.id.v_paint_size);
    }

    public static PaintSizePopupBinding inflate(LayoutInflater inflater) {
        // The root is returned unattached, so the caller places it.
        return new PaintSizePopupBinding(inflater.inflate(R.layout.pen_paint_size_popup, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
