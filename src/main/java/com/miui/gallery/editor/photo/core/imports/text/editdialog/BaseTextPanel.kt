/*
 * A base for the text edit dialog's panels. The constructor reads the lazily inflated root
 * binding, so the label gets its icon and text as soon as the panel is built. The content and
 * header bindings are inflated against the parent without being attached. Subclasses supply
 * createView, which runs the first time contentView is read, and bindData to push a model into the
 * controls.
 */
package com.miui.gallery.editor.photo.core.imports.text.editdialog

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import binding.TextPanelBinding
import colorbinding.ColorPanelBinding
import textbinding.ContentBinding

abstract class BaseTextPanel(context: Context, parent: ViewGroup?, @StringRes textRes: Int, @DrawableRes iconRes: Int) {
    private val rootBinding: TextPanelBinding by lazy {
        TextPanelBinding.inflate(LayoutInflater.from(context))
    }

    protected val contentBinding: ContentBinding by lazy {
        ContentBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    protected val headerBinding: ColorPanelBinding by lazy {
        ColorPanelBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    val contentView: ViewGroup by lazy {
        createView(context, parent)
    }

    /**
     * Held as Any? so each subclass casts it to its own callback type. Callers use a safe call, so
     * a null listener just drops events.
     */
    protected var listener : Any? = null

    protected abstract fun createView(context: Context, parent: ViewGroup?): ViewGroup

    init {
        rootBinding.label.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(iconRes), null, null, null)
        rootBinding.label.text = context.getString(textRes)
    }

    fun onAttached() {}

    fun setSelectedState(state: Boolean) {
        rootBinding.label.isSelected = state
    }

    open fun onHidden() {}

    protected abstract fun bindData(data: Any?)

    open fun onConfigurationChanged(newConfig: Configuration) {
        // To be overridden
    }

    /**
     * Always in left, center, right order, so subclasses map an alignment to a button by index 0,
     * 1 or 2.
     */
    protected val alignmentViews: List<ImageView> by lazy {
            listOf(
                contentBinding.alignLeftButton,
                contentBinding.alignCenterButton,
                contentBinding.alignRightButton
            )
        }
}
