/*
 * Checks that the RenderManager singleton calls its render callback synchronously on the thread
 * that submits, and that BuildUtil's version checks read the ro.miui.ui.version.code system
 * property.
 */
package com.miui.gallery.editor_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miui.gallery.editor_common.render.RenderManager;
import com.miui.gallery.editor_common.utils.BuildUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import rendering.RenderNode;

@RunWith(RobolectricTestRunner.class)
public class EditorCommonTest {
    @Test
    public void submittedNodeIsRenderedOnTheCallersThread() {
        List<Thread> renderedOn = new ArrayList<>();
        RenderNode node = new RenderNode() {
        };
        // setRender returns the manager, so submit chains on it. The callback checks it receives
        // the submitted node.
        RenderManager.INSTANCE.setRender(n -> {
            assertEquals(node, n);
            renderedOn.add(Thread.currentThread());
        }).submit(node);
        // The list is filled before submit returns, on this same thread, so rendering is not
        // handed off.
        assertEquals(List.of(Thread.currentThread()), renderedOn);
    }

    @Test
    public void versionCodeNineIsMiui11Only() {
        ShadowSystemProperties.override("ro.miui.ui.version.code", "9");
        assertTrue(BuildUtil.isMiui11());
        // isMiui10 is reached through INSTANCE and the others statically, so both access forms are
        // covered.
        assertFalse(BuildUtil.INSTANCE.isMiui10());
        assertFalse(BuildUtil.isMiui12());
    }
}
