/*
 * Builds the shape picker panel. On creation it wires every child of binding.parent to one click
 * handler and marks as selected the child whose position equals shape.selectedIndex. A click maps
 * the view id to an index, writes that index back into the entity, and reports shape.shapes at
 * that index to the listener. It then re-marks the selection by child position, so the layout
 * order must match the id mapping.
 */
package com.miui.gallery.editor.photo.penengine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.children
import com.miui.gallery.editor.photo.penengine.entity.ShapeEntity
import databinding.ShapeSelectorBinding
import res.R
import shape.ShapeConfig

class ShapeSelector internal constructor(
    context: Context,
    shape: ShapeEntity,
    listener: OnShapeSelectListener?
) {

    interface OnShapeSelectListener {
        fun onItemSelected(shape: ShapeConfig, index: Int)
    }

    /**
     * The first access happens in init through setupClickListeners, so the root that
     * PopupController later shows already has its listeners wired.
     */
    val binding: ShapeSelectorBinding by lazy {
        ShapeSelectorBinding.inflate(LayoutInflater.from(context))
    }

    private val clickHandler: ClickHandler by lazy { ClickHandler() }

    /**
     * PopupController assigns this again after construction; clicks read and update whichever
     * entity is current.
     */
    var shape: ShapeEntity = shape

    private val listener: OnShapeSelectListener?

    init {
        this.listener = listener
        setupClickListeners()
    }

    private fun setupClickListeners() {
        val parent = binding.parent
        for ((i, v) in parent.children.withIndex()) {
            v.setOnClickListener(clickHandler.onClickListener)
            // An index outside the child range, such as -1, leaves every child unselected.
            v.isSelected = shape.selectedIndex == i
        }
    }

    private inner class ClickHandler {
        val onClickListener: View.OnClickListener =
            View.OnClickListener { view -> handleClick(view) }

        private fun handleClick(view: View) {
            // Unknown ids fall back to index 1; the four mapped ids reach index 3, so shape.shapes
            // needs at least four entries.
            val selectedIndex: Int = when (view.id) {
                R.id.item_first -> 0
                R.id.item_second -> 1
                R.id.item_third -> 2
                R.id.item_fourth -> 3
                else -> 1
            }
            shape.selectedIndex = selectedIndex
            listener?.onItemSelected(shape.shapes[selectedIndex], selectedIndex)
            val parent = binding.parent
            // Example: clicking item_third gives index 2, so only the third child stays selected.
            for ((i, child) in parent.children.withIndex()) {
                child.isSelected = selectedIndex == i
            }
        }
    }
}
