/*
 * Holds cloud-supplied shell configuration: one device name, a version number and a list of
 * color-to-resource-id pairs. The lookup method picks the resource id for a device and color. It
 * prefers an exact color match and falls back to an entry whose color is "DEFAULT".
 */
package com.miui.gallery.editor.photo.screen.shell.res;

import com.android.internal.util.CollectionUtils;

import android.text.TextUtils;

import java.util.List;

public class ShellResourceCloudData {

    /**
     * Color value marking the fallback entry, used when no entry matches the requested color
     * exactly.
     */
    private static final String COLOR_DEFAULT = "DEFAULT";

    public static class ShellColorResource {
        private String color;
        private long resourceId;

        public String getColor() {
            return color;
        }

        public long getResourceId() {
            return resourceId;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setResourceId(long resourceId) {
            this.resourceId = resourceId;
        }
    }

    private String deviceName;
    private List<ShellColorResource> resource;
    private int resourceVersion;

    public String getDeviceName() {
        return deviceName;
    }

    public List<ShellColorResource> getResource() {
        return resource;
    }

    /**
     * Returns -1 when either device name is empty, the names differ, or no entry matches. An exact
     * color match returns at once. Otherwise the last "DEFAULT" entry seen wins. With entries
     * [DEFAULT→7, red→9], asking for "blue" gives 7 and asking for "red" gives 9.
     */
    public long getResourceIdByDeviceAndColor(String deviceName, String colorName) {
        long resourceId = -1;

        if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(this.deviceName)) {
            if (!TextUtils.equals(deviceName, this.deviceName)) {
                return resourceId;
            }
            if (!CollectionUtils.isEmpty(getResource())) {
                for (ShellColorResource shellColorResource : getResource()) {
                    if (TextUtils.equals(shellColorResource.getColor(), colorName)) {
                        return shellColorResource.getResourceId();
                    } else if (TextUtils.equals(COLOR_DEFAULT, shellColorResource.getColor())) {
                        resourceId = shellColorResource.getResourceId();
                    }
                }
            }
        }

        return resourceId;
    }

    public int getResourceVersion() {
        return resourceVersion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setResource(List<ShellColorResource> resource) {
        this.resource = resource;
    }

    public void setResourceVersion(int resourceVersion) {
        this.resourceVersion = resourceVersion;
    }
}
