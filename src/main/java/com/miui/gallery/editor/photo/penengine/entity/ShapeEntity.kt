package com.miui.gallery.editor.photo.penengine.entity

import shape.ShapeConfig

/** The shapes ShapeSelector offers and the index of the chosen one. */
class ShapeEntity(var shapes: List<ShapeConfig>, var selectedIndex: Int)
