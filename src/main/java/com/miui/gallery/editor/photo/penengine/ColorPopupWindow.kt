/*
 * Popup wrapping a color picker. A change from the picker is stored and written back to the
 * picker. When a ColorListener is set, the event is forwarded and the popup is dismissed. The
 * stored color is pushed to the picker again on every show.
 */
package com.miui.gallery.editor.photo.penengine

import android.content.Context
import android.graphics.Color
import android.view.View
import x4.PopupColorBinding

class ColorPopupWindow(
    context: Context
) : BaseShadowPopupWindow(context) {

    private val vb: PopupColorBinding by lazy {
        PopupColorBinding.inflate(layoutInflater)
    }
    private var color: Int = Color.WHITE
    private var listener: ColorListener? = null

    init {
        contentView = vb.root
        bindListeners()
    }

    private fun bindListeners() {
        vb.colorPickView.setOnColorChangeListener { colorChangeEvent ->
            setColor(colorChangeEvent.color)
            // With no listener the popup stays open and only keeps the color.
            if (listener == null) {
                return@setOnColorChangeListener
            }
            listener?.onColorChanged(colorChangeEvent)
            dismissWindow(true)
        }
    }

    private fun applyColor() {
        vb.colorPickView.color = color
    }

    fun setColor(color: Int) {
        this.color = color
        applyColor()
    }

    fun setListener(listener: ColorListener?) {
        this.listener = listener
    }

    override fun showAtLocation(
        parent: View,
        gravity: Int,
        x: Int,
        y: Int
    ) {
        // Reapplies the stored color so the picker shows the last one set.
        applyColor()
        super.showAtLocation(parent, gravity, x, y)
    }

    interface ColorListener : ColorPickView.OnColorChangeListener
}
