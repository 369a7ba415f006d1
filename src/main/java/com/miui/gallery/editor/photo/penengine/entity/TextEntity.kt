package com.miui.gallery.editor.photo.penengine.entity

import com.miui.gallery.editor.photo.core.imports.text.TextConfig

/** The text styles TextSelector offers and the index of the chosen one. */
class TextEntity(var configs: List<Any>, var selectedIndex: Int) {
    /** The text bubble styles TextPopupWindow offers. */
    var bubbleList: List<TextConfig> = emptyList()
}
