/*
 * Checks how ShellResourceCloudData picks a resource id for a device and colour. An exact colour
 * match wins. Otherwise the last DEFAULT entry is used. With no fallback, another device, an empty
 * name or no resources, the answer is -1.
 */
package com.miui.gallery.editor.photo.screen.shell.res;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellResourceCloudDataTest {
    /**
     * Makes one colour entry; the device name is set on the data object, not on its entries.
     */
    private static ShellResourceCloudData.ShellColorResource color(String name, long id) {
        ShellResourceCloudData.ShellColorResource r = new ShellResourceCloudData.ShellColorResource();
        r.setColor(name);
        r.setResourceId(id);
        return r;
    }

    @Test
    public void picksTheResourceForDeviceAndColour() {
        ShellResourceCloudData data = new ShellResourceCloudData();
        data.setDeviceName("phone");
        data.setResource(Arrays.asList(color("DEFAULT", 5), color("BLUE", 7), color("DEFAULT", 9)));
        // BLUE matches directly, so 7 wins even though DEFAULT entries come before and after it.
        assertEquals(7, data.getResourceIdByDeviceAndColor("phone", "BLUE"));
        // no match: the last DEFAULT entry
        assertEquals(9, data.getResourceIdByDeviceAndColor("phone", "RED"));
    }

    @Test
    public void answersMinusOneForAnotherDeviceNoNameOrNoResources() {
        ShellResourceCloudData data = new ShellResourceCloudData();
        data.setDeviceName("phone");
        data.setResource(Collections.singletonList(color("BLUE", 7)));
        // A matching colour does not help when the device name differs or is empty.
        assertEquals(-1, data.getResourceIdByDeviceAndColor("tablet", "BLUE"));
        assertEquals(-1, data.getResourceIdByDeviceAndColor("", "BLUE"));
        // Without a DEFAULT entry, an unmatched colour gives -1.
        assertEquals(-1, data.getResourceIdByDeviceAndColor("phone", "RED"));
        data.setResource(Collections.emptyList());
        assertEquals(-1, data.getResourceIdByDeviceAndColor("phone", "BLUE"));
    }
}
