/*
 * Wraps a color picker. Each picker change is stored, written back into the picker and forwarded
 * to the listener, after which the popup container is closed.
 */
package com.miui.gallery.editor.photo.penengine

import container.PopupContainer
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import colorbinding.ColorPanelBinding

class ColorPanel(
    private val context: Context,
    private val pop: PopupContainer,
) {
    val binding: ColorPanelBinding by lazy { createBinding() }
    /**
     * Stays white until setColor or a picker change replaces it.
     */
    private var selectedColor: Int = Color.WHITE

    var listener: ColorPanelListener? = null

    init {
        bindListener()
    }

    private fun createBinding(): ColorPanelBinding =
        ColorPanelBinding.inflate(LayoutInflater.from(context))

    private fun bindListener() {
        binding.colorPicker.setOnColorChangeListener { colorChangeEvent ->
            handleColorChange(colorChangeEvent)
        }
    }

    private fun handleColorChange(colorChangeEvent: ColorPickView.ColorChangeEvent) {
        setColor(colorChangeEvent.color)
        // Without a listener the color is still recorded, but the popup stays open.
        val colorListener = listener ?: return
        colorListener.onColorChanged(colorChangeEvent)
        pop.dismiss()
    }

    /**
     * Lets callers preset the picker without notifying the listener.
     */
    fun setColor(color: Int) {
        selectedColor = color
        applyColor()
    }

    private fun applyColor() {
        binding.colorPicker.setColor(selectedColor)
    }

    interface ColorPanelListener : ColorPickView.OnColorChangeListener
}
