package com.miui.gallery.editor.photo.penengine.entity

/** The text styles TextSelector offers and the index of the chosen one. */
class TextEntity(var configs: List<Any>, var selectedIndex: Int)
