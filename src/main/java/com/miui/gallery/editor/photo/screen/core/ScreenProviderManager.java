/*
 * A single eagerly built registry that maps a class to its one provider instance. The map is
 * filled in the constructor with a ScreenMosaicProvider and only read afterwards.
 */
package com.miui.gallery.editor.photo.screen.core;

import com.miui.gallery.editor.photo.screen.mosaic.ScreenMosaicProvider;

import java.util.HashMap;
import java.util.Map;

/** The screen editor's providers, one per class. */
public final class ScreenProviderManager {
    public static final ScreenProviderManager INSTANCE = new ScreenProviderManager();

    private final Map<Class<?>, Object> mProviders = new HashMap<>();

    private ScreenProviderManager() {
        mProviders.put(ScreenMosaicProvider.class, new ScreenMosaicProvider());
    }

    public <T> T getProvider(Class<T> clazz) {
        // The lookup uses the exact class as key, so asking by a superclass or interface finds
        // nothing.
        Object provider = mProviders.get(clazz);
        if (provider == null) {
            throw new IllegalArgumentException("no provider registered for " + clazz.getName());
        }
        // The cast is checked against clazz, which matches because each entry is stored under its
        // own class.
        return clazz.cast(provider);
    }
}
