package com.xiaomi.aicr.common;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;

/**
 * A loadable unit that the plug-in manager initializes, queries for a binder and version, and can
 * stop.
 */
public interface PlugIn {
    /**
     * Initializes the plug-in.
     *
     * @param context       for plug-in to do some initialization.
     * @param pluginManager for plug-in to access other plug-ins.
     * @param vendorResource for plug-in to access vendor special resources.
     */
    void init(Context context, PlugInManagerInterface pluginManager, Resources vendorResource);
    /**
     * Both default to doing nothing, so plug-ins override only what they need.
     */
    default void release() {}
    default void restorePreviousState() {}

    /**
     * Acquires plug-in's binder if there is any (otherwise, it's null).
     */
    IBinder getBinder();

    /**
     * @return the version of this plug-in
     */
    String getVersion();

    /**
     * Defaults to true, so a plug-in that does not override this reports it can be stopped.
     */
    default boolean canStop() {
        return true;
    }

    /**
     * Lets a plug-in get and release other plug-ins' binders by key API and version.
     */
    interface PlugInManagerInterface {
        /**
         * Returns the binder that provides the given key API.
         *
         * @param keyApi the key api name
         * @param pluginVersion the requested plug-in version
         * @param bundle extra settings
         */
        IBinder queryBinder(String keyApi, String pluginVersion, Bundle bundle);

        // releases the binder of the given key API
        void releaseBinder(String keyApi, String pluginVersion);

        // callback while a plug-in is being stopped
        void onPlugInStop(IBinder binder, String keyApi);
    }
}
