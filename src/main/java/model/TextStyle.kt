package model

import com.miui.gallery.editor.photo.core.imports.text.utils.AutoLineLayout

/** A text's style: colour, opacity (0..1), the two toggles and the alignment. */
data class TextStyle(
    val color: Int,
    val opacity: Float,
    val effectEnabled: Boolean,
    val styleEnabled: Boolean,
    val alignment: AutoLineLayout.TextAlignment
)
