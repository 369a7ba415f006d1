/*
 * Fills a RecyclerView with one pen_popup_list_item TextView per TextConfig name and marks the row
 * at selection. Clicks go to the listener with the row's current position. The caller can look up
 * the TextConfig with getItem and then call setSelection, because the adapter never moves the mark
 * on its own.
 */
package j3

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miui.gallery.editor.photo.core.imports.text.TextConfig
import com.miui.gallery.widget.recyclerview.OnItemClickListener
import com.miui.screenshot.R

/** The text popup's list: one item per text bubble style, the selected one marked. */
class TextBubbleAdapter(context: Context, private val items: List<TextConfig>, private var selection: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * One inflater is built from the constructor's context and reused for every holder.
     */
    private val inflater = LayoutInflater.from(context)
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setSelection(position: Int) {
        selection = position
        // Rebinds every row, so both the previously and the newly selected rows redraw.
        notifyDataSetChanged()
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0..size-1, such as the -1 a removed
     * row reports.
     */
    fun getItem(position: Int): TextConfig = items[position]

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.pen_popup_list_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position].name
        // A selection out of range, such as -1, marks no row.
        holder.itemView.isSelected = position == selection
        holder.itemView.setOnClickListener {
            // Read at click time, so a recycled holder gives its current row, or -1 if the row has
            // been removed.
            listener?.onItemClick(it.parent as RecyclerView, it, holder.bindingAdapterPosition)
        }
    }
}
