package com.miui.gallery.editor.photo.screen.mosaic;

import com.miui.gallery.editor.photo.screen.mosaic.shader.MosaicData;
import com.miui.gallery.editor.photo.screen.mosaic.shader.MosaicEntity;
import com.miui.gallery.editor.photo.screen.mosaic.shader.MosaicEntityNormal;
import com.miui.gallery.editor.photo.screen.mosaic.shader.MosaicEntityTriangleRect;

import java.util.Arrays;
import java.util.List;

/**
 * The app's mosaic styles, each named by its order; the privacy one comes first. iconPath is the
 * name of the style's drawable.
 */
public class ScreenMosaicProvider {

    public List<MosaicData> list() {
        return Arrays.asList(
                new MosaicEntityNormal("01", "mosaic_icon_privacy", MosaicEntity.TYPE.PRIVACY),
                new MosaicEntityNormal("02", "mosaic_icon_normal", MosaicEntity.TYPE.NORMAL),
                new MosaicEntityTriangleRect("03", "mosaic_icon_triangle_rect"));
    }
}
