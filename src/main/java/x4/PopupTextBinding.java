/*
 * Inflates the list popup layout detached, casts the root to ShadowLayout and finds the
 * RecyclerView once; LayoutInflater returns a new view tree on each call, so every binding holds
 * its own views.
 */
package x4;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.miui.gallery.editor.photo.penengine.ShadowLayout;
import com.miui.screenshot.R;

/** View binding of layout pen_popup_list, as the text popup uses it. */
public final class PopupTextBinding implements ViewBinding {
    private final ShadowLayout root;
    public final RecyclerView recyclerView;

    private PopupTextBinding(ShadowLayout root) {
        this.root = root;
        recyclerView = root.findViewById(R.id.pen_popup_list);
    }

    @Override
    public ShadowLayout getRoot() {
        return root;
    }

    public static PopupTextBinding inflate(LayoutInflater inflater) {
        return new PopupTextBinding((ShadowLayout) inflater.inflate(R.layout.pen_popup_list, null, false));
    }
}
