/*
 * Turns numeric entity types from OCR entity infos and vision objects into names from one shared
 * table, joined with commas in input order. A type outside 1 to the table's last index becomes
 * "UNKNOWN", the first entry. The methods differ on empty input: a null or empty OCR list yields
 * "UNKNOWN", while a null or empty vision list yields an empty string.
 */
package com.miui.gallery.editor.photo.screen.mosaic.ability;

import com.xiaomi.aicr.vision.VisionObject;

import java.util.ArrayList;
import java.util.List;

import entity.EntityInfo;

public final class MosaicTypeParser {
    private MosaicTypeParser() {
    }

    private static final String[] sTypeArr = new String[]{
                    "UNKNOWN",
                    "LOC",
                    "ID",
                    "TEL",
                    "BCN",
                    "TRAIN",
                    "FLN",
                    "CAR",
                    "ORDER",
                    "ENO",
            }
            ;

    public static String parseEntityType(List<EntityInfo> pOCREntityInfos) {
        List<String> types = new ArrayList<>();
        if (null == pOCREntityInfos || pOCREntityInfos.isEmpty()) {
            types.add(sTypeArr[0]);
        } else {
            for (EntityInfo entityInfo : pOCREntityInfos) {
                int typeIndex = entityInfo.getType();
                // Example: types 2 and 15 give "ID,UNKNOWN", since 15 is past the ten entries; 0
                // and negatives also fall back to index 0.
                String type = typeIndex > 0 && typeIndex < sTypeArr.length ? sTypeArr[typeIndex]
                        : sTypeArr[0];
                types.add(type);
            }
        }
        return String.join(",", types);
    }

    private static final int VISION_TYPE_CLASS_ENTITY = 536870912;

    public static String parseVisionType(List<VisionObject> pOtherEntityInfos) {
        List<String> types = new ArrayList<>();
        if (null != pOtherEntityInfos) {
            for (VisionObject info : pOtherEntityInfos) {
                // strip the entity class flag to get the index into sTypeArr
                int type = info.getAttr().getType() ^ VISION_TYPE_CLASS_ENTITY;
                // XOR also sets the flag when it was absent, giving a value far past the table
                // that maps to "UNKNOWN".
                String typeName = type > 0 && type < sTypeArr.length ?
                        sTypeArr[type] : sTypeArr[0];
                types.add(typeName);
            }
        }
        return String.join(",", types);
    }
}
