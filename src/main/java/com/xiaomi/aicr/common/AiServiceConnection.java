package com.xiaomi.aicr.common;

/**
 * What a client of an AI service hands to the service's manager to hear about the connection;
 * each service's connection interface adds its own callbacks.
 */
public interface AiServiceConnection {
}
