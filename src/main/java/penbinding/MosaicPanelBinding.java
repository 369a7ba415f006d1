/*
 * Inflates pen_mosaic_panel and finds, once, the container of the style image views, the size seek
 * bar and its label. Callers work through these fields.
 */
package penbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.miui.screenshot.R;

/** View binding of layout/pen_mosaic_panel.xml; parent holds the style image views. */
public final class MosaicPanelBinding implements ViewBinding {
    private final View rootView;
    public final ViewGroup parent;
    public final SeekBar sizeSeekBar;
    public final TextView sizeLabel;

    private MosaicPanelBinding(View rootView) {
        this.rootView = rootView;
        // Here parent is a child found by id, not the root, unlike in the selector bindings. It is
        // null if the id is missing.
        this.parent = rootView.findViewById(R.id.mosaic_panel_parent);
        this.sizeSeekBar = rootView.findViewById(R.id.mosaic_panel_size_seek_bar);
        this.sizeLabel = rootView.findViewById(R.id.mosaic_panel_size_label);
    }

    public static MosaicPanelBinding inflate(LayoutInflater inflater) {
        // The root comes back unattached, so the caller places it.
        return new MosaicPanelBinding(inflater.inflate(R.layout.pen_mosaic_panel, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
