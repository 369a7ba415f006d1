/*
 * A RelativeLayout that inflates its shape tool layout into itself. Whenever its own selected
 * state changes, it passes the same state on to the inner icon.
 */
package com.miui.gallery.editor.photo.penengine

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import binding.ShapeToolBinding

class ShapeToolView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val binding: ShapeToolBinding = ShapeToolBinding.inflate(LayoutInflater.from(context), this)

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        binding.icon.isSelected = selected
    }
}
