/*
 * Binds the shape tool icon from a merge layout: the layout is inflated straight into a given
 * parent, and that parent then serves as the binding's root.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.miui.screenshot.R;

/** View binding of layout/pen_shape_tool.xml, a merge layout inflated into its parent. */
public final class ShapeToolBinding implements ViewBinding {
    private final View rootView;
    public final ImageView icon;

    private ShapeToolBinding(View rootView) {
        this.rootView = rootView;
        this.icon = rootView.findViewById(R.id.shape_tool_icon);
    }

    public static ShapeToolBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.pen_shape_tool, parent);
        // A merge layout has no root of its own, so parent becomes the root, and the icon is found
        // among parent's children.
        return new ShapeToolBinding(parent);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
