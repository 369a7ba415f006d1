/*
 * Holds the mosaic popup's style list, the selected index into it and the size progress.
 * getSelectedMosaic needs setMosaicList to have run first.
 */
package com.miui.gallery.editor.photo.penengine.entity;

import com.miui.gallery.editor.photo.screen.mosaic.shader.MosaicData;

import java.util.List;

/** The mosaic popup's state: the styles offered, the selected one and the size progress. */
public class MosaicConfig {
    /**
     * Stays null until setMosaicList; the list is kept as passed.
     */
    private List<MosaicData> mosaicList;
    private int selectedIndex;
    private int progress;

    public MosaicConfig(int selectedIndex, int progress) {
        this.selectedIndex = selectedIndex;
        this.progress = progress;
    }

    public void setMosaicList(List<MosaicData> mosaicList) {
        this.mosaicList = mosaicList;
    }

    public MosaicData getSelectedMosaic() {
        // Throws on a null list or an index outside it, for example index 3 of a three-style list.
        return mosaicList.get(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
