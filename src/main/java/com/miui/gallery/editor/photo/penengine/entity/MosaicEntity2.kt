package com.miui.gallery.editor.photo.penengine.entity

import com.miui.gallery.editor.photo.screen.mosaic.shader.MosaicData

/** Mosaic settings shown and changed by MosaicPanel: the offered styles, the chosen one and the brush size. */
class MosaicEntity2(var styleIndex: Int, var size: Int) {
    var mosaicList: List<MosaicData> = emptyList()
}
