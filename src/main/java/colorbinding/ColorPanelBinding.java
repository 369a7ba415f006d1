/*
 * Inflates the pen colour panel, whose root is a ColorPickView, so the picker is both the
 * binding's root and its only field.
 */
package colorbinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.miui.gallery.editor.photo.penengine.ColorPickView;
import com.miui.screenshot.R;

/** View binding of layout pen_color_panel. */
public final class ColorPanelBinding implements ViewBinding {
    public final ColorPickView colorPicker;

    private ColorPanelBinding(ColorPickView colorPicker) {
        this.colorPicker = colorPicker;
    }

    @Override
    public ColorPickView getRoot() {
        return colorPicker;
    }

    public static ColorPanelBinding inflate(LayoutInflater inflater) {
        // Gives a detached picker for the caller to place.
        return inflate(inflater, null, false);
    }

    public static ColorPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The picker is always inflated unattached and then added by hand, so attachToParent true
        // needs a non-null parent, while false leaves parent only for layout params.
        ColorPickView root = (ColorPickView) inflater.inflate(R.layout.pen_color_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ColorPanelBinding(root);
    }
}
