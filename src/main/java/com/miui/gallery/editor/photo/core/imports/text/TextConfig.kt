package com.miui.gallery.editor.photo.core.imports.text

/** A text bubble style offered by the pen editor's text popup. */
class TextConfig(val name: String)
