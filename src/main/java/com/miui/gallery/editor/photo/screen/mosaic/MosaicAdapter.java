/*
 * Adapter for the mosaic style list. Each row is an ImageView whose drawable is found by the
 * style's iconPath name, described by the style's name and marked selected when its position
 * equals the selected index. Clicks go to one OnItemClickListener. setSelection rebinds only the
 * old and the new rows.
 */
package com.miui.gallery.editor.photo.screen.mosaic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.gallery.editor.photo.screen.mosaic.shader.MosaicData;
import com.miui.gallery.widget.recyclerview.OnItemClickListener;
import com.miui.screenshot.R;

import java.util.List;

/** Lists the mosaic styles by their icons and marks the selected one. */
public class MosaicAdapter extends RecyclerView.Adapter<MosaicAdapter.ViewHolder> {
    private final Context mContext;
    private final List<? extends MosaicData> mList;
    private int mSelectedIndex;
    private OnItemClickListener mOnItemClickListener;

    public MosaicAdapter(Context context, List<? extends MosaicData> list, int selectedIndex) {
        mContext = context;
        mList = list;
        mSelectedIndex = selectedIndex;
    }

    /**
     * Notifying both positions redraws the row losing the mark and the row gaining it; when the
     * index does not change, the same row is notified twice.
     */
    public void setSelection(int index) {
        int old = mSelectedIndex;
        mSelectedIndex = index;
        notifyItemChanged(old);
        notifyItemChanged(index);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mosaic_entity_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at click time rather than kept from binding, so a row that has
            // moved reports where it is now; NO_POSITION, given while the row is not bound to an
            // adapter position, is ignored.
            int position = holder.getBindingAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                // The parent handed to onCreateViewHolder is the RecyclerView, which makes the
                // cast hold; the listener's return value is not used.
                mOnItemClickListener.onItemClick((RecyclerView) parent, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MosaicData data = mList.get(position);
        // getIdentifier finds the drawable by its name in this package's resources and returns 0
        // when none has that name.
        holder.icon.setImageResource(mContext.getResources()
                .getIdentifier(data.iconPath, "drawable", mContext.getPackageName()));
        holder.icon.setContentDescription(data.name);
        // Every bind resets the selected state, so a recycled view never keeps the mark of the row
        // it showed before.
        holder.itemView.setSelected(position == mSelectedIndex);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            // The item layout's root is the icon itself, so the whole row is the ImageView.
            icon = (ImageView) itemView;
        }
    }
}
