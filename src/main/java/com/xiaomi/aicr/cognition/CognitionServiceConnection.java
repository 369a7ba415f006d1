package com.xiaomi.aicr.cognition;

import com.xiaomi.aicr.common.AiServiceConnection;

/**
 * All callbacks default to no-ops. Status values are STATUS_DEFINE ordinals.
 */
public interface CognitionServiceConnection extends AiServiceConnection {
    /**
     * manager connected to AiCR service
     * @param status status code
     */
    default void onServiceConnected(int status) {}

    /**
     * manager disconnected to AiCR service
     */
    default void onServiceDisconnected() {}

    /**
     * get AI PLUGIN error
     * @param status status code
     */
    default void onError(int status) {}
}
