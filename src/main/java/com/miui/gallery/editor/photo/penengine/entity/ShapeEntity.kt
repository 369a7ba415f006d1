package com.miui.gallery.editor.photo.penengine.entity

import m2.DoodleData
import shape.ShapeConfig

/** The shapes ShapeSelector offers and the index of the chosen one. */
class ShapeEntity(var shapes: List<ShapeConfig>, var selectedIndex: Int) {
    /** The shapes ShapePopupWindow offers. */
    var doodleDataList: List<DoodleData> = emptyList()
}
