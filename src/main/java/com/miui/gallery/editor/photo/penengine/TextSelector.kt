/*
 * Builds the text-style picker panel. On creation it wires every child of binding.parent to one
 * click handler, marks as selected the child whose position equals text.selectedIndex, and labels
 * each child for accessibility. A click maps the view id to an index, stores it in the entity, and
 * passes the config at that index to the listener as a TextConfig. It then re-marks the selection
 * by child position, so the layout order must match the id mapping.
 */
package com.miui.gallery.editor.photo.penengine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.children
import com.miui.gallery.editor.photo.penengine.entity.TextEntity
import databinding.TextSelectorBinding
import res.R
import com.miui.gallery.editor.photo.core.imports.text.TextConfig

class TextSelector internal constructor(
    context: Context,
    text: TextEntity,
    listener: OnTextSelectListener?
) {

    interface OnTextSelectListener {
        fun onItemSelected(text: TextConfig, index: Int)
    }

    /**
     * Kept as a field because both the lazy binding and the content-description strings need it
     * after construction.
     */
    private val context: Context
    val binding: TextSelectorBinding by lazy {
        TextSelectorBinding.inflate(LayoutInflater.from(context))
    }
    private val clickHandler: ClickHandler by lazy { ClickHandler() }
    var text: TextEntity
    val listener: OnTextSelectListener?
    init {
        this.context = context
        this.text = text
        this.listener = listener
        setupClickListeners()
    }

    private fun setupClickListeners() {
        val parent = binding.parent
        for ((i, view) in parent.children.withIndex()) {
            view.setOnClickListener(clickHandler.onClickListener)
            view.isSelected = text.selectedIndex == i
            // The description gets the one-based position, so the first child is formatted with 1.
            view.contentDescription = context.getString(R.string.item_content_description, i + 1)
        }
    }

    private inner class ClickHandler {
        val onClickListener: View.OnClickListener =
            View.OnClickListener { view -> handleClick(view) }

        private fun handleClick(view: View) {
            // Unknown ids fall back to 0; item_fifth reaches index 4, so text.configs needs at
            // least five entries.
            val selectedIndex: Int = when (view.id) {
                R.id.item_first -> 0
                R.id.item_second -> 1
                R.id.item_third -> 2
                R.id.item_fourth -> 3
                R.id.item_fifth -> 4
                else -> 0
            }
            text.selectedIndex = selectedIndex
            // The cast throws ClassCastException if the element at this index is not a TextConfig.
            listener?.onItemSelected(text.configs[selectedIndex] as TextConfig, selectedIndex)
            val parent = binding.parent

            // Example: clicking item_fifth gives index 4, so only the fifth child stays selected.
            for ((i, child) in parent.children.withIndex()) {
                child.isSelected = selectedIndex == i
            }
        }
    }

}
