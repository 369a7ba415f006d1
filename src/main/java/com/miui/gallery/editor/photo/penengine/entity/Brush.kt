package com.miui.gallery.editor.photo.penengine.entity

/** The pen's brush: its colour, its opacity as a 0..1 fraction and the chosen stroke width item. */
class Brush(var color: Int, var progress: Float, var strokeWidthIndex: Int)
