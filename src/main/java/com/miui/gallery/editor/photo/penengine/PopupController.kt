/*
 * Shows the photo editor's pen-tool panels (text, brush, size, mosaic, shape) through one shared
 * PopupContainer, and keeps two lazily created windows: a PaintSizePopupWindow handed to the brush
 * and mosaic panels, and a bubble. Each show call builds a fresh panel, then passes its binding
 * root to showPopup, which places it beside the anchor on the side last set by setRightSide and
 * replaces the container's dismiss callback. The two window fields are cleared by their own
 * dismiss handlers or by resetPopups, and dismissAll closes whichever of them is still set. Each
 * plain show method delegates to its WithListener variant with a null dismiss listener.
 */
package com.miui.gallery.editor.photo.penengine

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import bubble.BubblePopup
import com.miui.gallery.editor.photo.penengine.entity.BrushEntity
import com.miui.gallery.editor.photo.penengine.entity.MosaicEntity2
import com.miui.gallery.editor.photo.penengine.entity.ShapeEntity
import com.miui.gallery.editor.photo.penengine.entity.TextEntity
import container.DismissCallback
import container.PopupContainer
import com.miui.gallery.editor.photo.widgets.PaintSizePopupWindow

class PopupController(private val context: Context) {
    /**
     * Created by the first brush or mosaic popup and then shared by both; set back to null when it
     * dismisses, so the next call builds a new one.
     */
    private var toolPopup: PaintSizePopupWindow? = null
    /**
     * Non-null while a bubble exists; this null check is what stops showBubblePopup from creating
     * a second bubble.
     */
    private var bubblePopup: BubblePopup? = null
    /**
     * All panels go through this one container, and ColorPanel and MosaicPanel also receive it.
     */
    private val popupContainer = PopupContainer()

    /**
     * Applies to every later show call; it stays right until setRightSide changes it.
     */
    private var isRightSide: Boolean = true

    fun showTextPopup(anchorView: View, text: TextEntity, listener: TextSelector.OnTextSelectListener?) {
        showTextPopupWithListener(anchorView, text, listener, null)
    }

    fun showTextPopupWithListener(anchorView: View, text: TextEntity, listener: TextSelector.OnTextSelectListener?, dismissListener: PopupWindow.OnDismissListener?) {
        val textSelector = TextSelector(context, text, listener)
        textSelector.text = text
        showPopup(textSelector.binding.getRoot(), anchorView, isRightSide, dismissListener)
    }

    /**
     * Only the tool and bubble windows are dismissed here; panels shown through popupContainer are
     * left alone. Dismissing fires their dismiss handlers, which null the fields.
     */
    fun dismissAll() {
        dismissPopup(toolPopup)
        dismissPopup(bubblePopup)
    }

    fun detachView(anchorView: View) {
        popupContainer.detachView(anchorView)
    }

    /**
     * Drops the references without dismissing, so a window still on screen stays open, and its
     * later dismiss handler only sets the field to null again.
     */
    fun resetPopups() {
        toolPopup = null
        bubblePopup = null
    }

    fun setRightSide(isRightSide: Boolean) {
        this.isRightSide = isRightSide
    }

    fun showBrushPopup(anchorView: View, brush: BrushEntity, listener: BrushPanel.BrushChangeListener?) {
        showBrushPopupWithListener(anchorView, brush, listener, null)
    }

    fun showBrushPopupWithListener(anchorView: View, brush: BrushEntity, listener: BrushPanel.BrushChangeListener?, dismissListener: PopupWindow.OnDismissListener?) {
        val brushPanel = BrushPanel(context, brush, listener)
        // ensureToolPopup is called without a listener, so the caller's dismissListener reaches
        // only the container callback and not the tool window.
        ensureToolPopup(anchorView)
        brushPanel.popup = toolPopup
        brushPanel.brush = brush
        showPopup(brushPanel.binding.getRoot(), anchorView, isRightSide, dismissListener)
    }

    fun showSizePopup(anchorView: View, size: Int, listener: ColorPanel.ColorPanelListener?) {
        showSizePopupWithListener(anchorView, size, listener, null)
    }

    fun showSizePopupWithListener(anchorView: View, size: Int, listener: ColorPanel.ColorPanelListener?, dismissListener: PopupWindow.OnDismissListener?) {
        val colorPanel = ColorPanel(context, popupContainer)
        // The size argument is passed unchanged to setColor.
        colorPanel.setColor(size)
        colorPanel.listener = listener
        showPopup(colorPanel.binding.getRoot(), anchorView, isRightSide, dismissListener)
    }

    fun showMosaicPopup(anchorView: View, mosaic: MosaicEntity2, listener: MosaicPanel.MosaicPanelListener?) {
        showMosaicPopupWithListener(anchorView, mosaic, listener, null)
    }

    fun showMosaicPopupWithListener(anchorView: View, mosaic: MosaicEntity2, listener: MosaicPanel.MosaicPanelListener?, dismissListener: PopupWindow.OnDismissListener?) {
        val mosaicPanel = MosaicPanel(context, mosaic, listener, popupContainer)
        ensureToolPopup(anchorView)
        mosaicPanel.popup = toolPopup
        mosaicPanel.mosaic = mosaic
        showPopup(mosaicPanel.binding.getRoot(), anchorView, isRightSide, dismissListener)
    }

    // Only one bubble is shown at a time; it is cleared again when dismissed.
    fun showBubblePopup(anchorView: View, dismissListener: PopupWindow.OnDismissListener?) {
        // When a bubble already exists the call does nothing, and the new dismissListener is
        // ignored.
        if (bubblePopup == null) {
            bubblePopup = BubblePopup(context)
            if (!bubblePopup!!.isShowing) {
                bubblePopup!!.showAnchored(anchorView, true, TriangleDirection.BOTTOM)
                // The handler nulls the field before it notifies the caller, so the caller may
                // show a new bubble from inside onDismiss.
                bubblePopup!!.setOnDismissListener { onBubblePopupDismissed(dismissListener) }
            }
        }
    }

    fun showShapePopup(anchorView: View, shape: ShapeEntity, listener: ShapeSelector.OnShapeSelectListener) {
        showShapePopupWithListener(anchorView, shape, listener, null)
    }

    fun showShapePopupWithListener(anchorView: View, shape: ShapeEntity, listener: ShapeSelector.OnShapeSelectListener, dismissListener: PopupWindow.OnDismissListener?) {
        val shapeSelector = ShapeSelector(context, shape, listener)
        shapeSelector.shape = shape
        showPopup(shapeSelector.binding.getRoot(), anchorView, isRightSide, dismissListener)
    }

    /**
     * The window is built only once, so a later call with a different listener keeps the handler
     * bound at creation.
     */
    private fun ensureToolPopup(anchorView: View, dismissListener: PopupWindow.OnDismissListener? = null) {
        if (toolPopup == null) {
            toolPopup = PaintSizePopupWindow(context)
            toolPopup!!.setOnDismissListener { onToolPopupDismissed(dismissListener) }
        }
    }

    /**
     * Clearing the field first lets the next ensureToolPopup build a fresh window, even when the
     * listener opens another popup.
     */
    private fun onToolPopupDismissed(dismissListener: PopupWindow.OnDismissListener?) {
        toolPopup = null
        dismissListener?.onDismiss()
    }

    private fun onBubblePopupDismissed(dismissListener: PopupWindow.OnDismissListener?) {
        bubblePopup = null
        dismissListener?.onDismiss()
    }

    private fun dismissPopup(popup: PopupWindow?) {
        popup?.dismiss()
    }

    /**
     * The callback is set after show and overwritten on each call, so only the most recently shown
     * panel's listener is notified.
     */
    private fun showPopup(contentView: View, anchorView: View, isRightSide: Boolean, dismissListener: PopupWindow.OnDismissListener?) {
        popupContainer.show(contentView, anchorView, isRightSide)
        popupContainer.setOnDismissCallback(DismissListenerAdapter(dismissListener))
    }

    /**
     * Adapts a nullable PopupWindow listener to the container's DismissCallback; with a null
     * listener, dismissal notifies no one.
     */
    private class DismissListenerAdapter(private val listener: PopupWindow.OnDismissListener?) : DismissCallback {
        override fun onDismiss() {
            listener?.onDismiss()
        }
    }
}
