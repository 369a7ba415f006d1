package listener

import com.miui.gallery.editor.photo.core.imports.text.utils.AutoLineLayout

/** What the text style panel reports to the text editor. */
interface TextEditListener {
    fun onColorChanged(color: Int)
    fun onOpacityChanged(opacity: Int)
    fun onAlignmentChanged(alignment: AutoLineLayout.TextAlignment)
    fun onStyleToggled(enabled: Boolean)
    fun onEffectToggled(enabled: Boolean)
}
