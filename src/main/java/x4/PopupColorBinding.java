/*
 * Inflates the colour popup layout without a parent, casts its root to ShadowLayout and looks up
 * the colour picker once in the private constructor, so callers hold the picker and the root as
 * final fields.
 */
package x4;

import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.miui.gallery.editor.photo.penengine.ColorPickView;
import com.miui.gallery.editor.photo.penengine.ShadowLayout;
import com.miui.screenshot.R;

/** View binding of layout pen_popup_color. */
public final class PopupColorBinding implements ViewBinding {
    private final ShadowLayout root;
    public final ColorPickView colorPickView;

    private PopupColorBinding(ShadowLayout root) {
        this.root = root;
        colorPickView = root.findViewById(R.id.pen_popup_color_pick);
    }

    @Override
    public ShadowLayout getRoot() {
        return root;
    }

    public static PopupColorBinding inflate(LayoutInflater inflater) {
        return new PopupColorBinding((ShadowLayout) inflater.inflate(R.layout.pen_popup_color, null, false));
    }
}
