package com.miui.gallery.editor.photo.penengine.entity

/** Brush settings shown and changed by BrushPanel: colour, alpha (0..1) and size within sizeArray's range. */
class BrushEntity(var color: Int, var alpha: Float, var sizeArray: IntArray, var size: Int)
