/*
 * Inflates pen_shape_selector and exposes its top view two ways: as the public parent field, where
 * callers add item views, and through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.miui.screenshot.R;

/** View binding of layout/pen_shape_selector.xml; parent holds the items. */
public final class ShapeSelectorBinding implements ViewBinding {
    public final ViewGroup parent;

    private ShapeSelectorBinding(ViewGroup parent) {
        this.parent = parent;
    }

    public static ShapeSelectorBinding inflate(LayoutInflater inflater) {
        // With no parent, the XML root's layout params are dropped, and the caller attaches the
        // view. The cast fails unless the top view is a ViewGroup.
        return new ShapeSelectorBinding((ViewGroup) inflater.inflate(R.layout.pen_shape_selector, null, false));
    }

    @Override
    public View getRoot() {
        return parent;
    }
}
