/*
 * Shows each DoodleData name in a pen_popup_list_item TextView and marks the row at selection as
 * selected. A click reports the row's position to the listener. The adapter never moves the mark
 * itself, so the caller calls setSelection to do it.
 */
package e3

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miui.gallery.widget.recyclerview.OnItemClickListener
import com.miui.screenshot.R
import m2.DoodleData

/** The shape popup's list: one item per shape, the selected one marked. */
class ShapeAdapter(private val items: List<DoodleData>, private var selection: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setSelection(position: Int) {
        selection = position
        // Rebinds every row, so both the old and the new selected rows refresh their state.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pen_popup_list_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position].name
        // A selection outside 0..size-1, such as -1, leaves no row marked.
        holder.itemView.isSelected = position == selection
        holder.itemView.setOnClickListener {
            // The position is read at click time, so a recycled holder reports its current row. It
            // is -1 if the row has since been removed.
            listener?.onItemClick(it.parent as RecyclerView, it, holder.bindingAdapterPosition)
        }
    }
}
