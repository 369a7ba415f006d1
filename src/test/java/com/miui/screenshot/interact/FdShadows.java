package com.miui.screenshot.interact;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLinux;

/**
 * Robolectric closes a descriptor that BitmapFactory decodes and dups none (Os.dup gives null), so
 * ExifInterface(FileDescriptor) could not read it after the decode as it does on Android.
 */
public final class FdShadows {
    private FdShadows() {
    }

    @Implements(BitmapFactory.class)
    public static class KeepOpenBitmapFactory extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeFileDescriptor(FileDescriptor fd, Rect padding, BitmapFactory.Options opts) {
            return BitmapFactory.decodeStream(new FileInputStream(fd), padding, opts);
        }
    }

    @Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
    public static class DupLinux extends ShadowLinux {
        // static: the process' one Linux keeps the shadow of the test that made it, maybe a plain ShadowLinux
        @Implementation
        protected static FileDescriptor dup(FileDescriptor fd) throws Exception {
            Field number = FileDescriptor.class.getDeclaredField("fd");
            number.setAccessible(true);
            return new FileInputStream("/proc/self/fd/" + number.getInt(fd)).getFD();
        }
    }
}
