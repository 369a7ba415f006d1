/*
 * Inflates the mosaic popup, whose root is a ShadowLayout, and finds in it the list of mosaic
 * styles and the size seek bar.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.miui.gallery.editor.photo.penengine.ShadowLayout;
import com.miui.screenshot.R;

/** View binding of layout pen_popup_mosaic. */
public final class MosaicPopupBinding implements ViewBinding {
    private final ShadowLayout root;
    public final RecyclerView recyclerView;
    public final SeekBar seekBar;

    private MosaicPopupBinding(ShadowLayout root) {
        this.root = root;
        // Both views are looked up by id within the popup's root, so they must be in the
        // pen_popup_mosaic layout.
        recyclerView = root.findViewById(R.id.pen_popup_mosaic_list);
        seekBar = root.findViewById(R.id.pen_popup_mosaic_seek_bar);
    }

    @Override
    public ShadowLayout getRoot() {
        return root;
    }

    public static MosaicPopupBinding inflate(LayoutInflater inflater) {
        // Inflated detached; the cast needs the layout's root element to be a ShadowLayout.
        return new MosaicPopupBinding((ShadowLayout) inflater.inflate(R.layout.pen_popup_mosaic, null, false));
    }
}
