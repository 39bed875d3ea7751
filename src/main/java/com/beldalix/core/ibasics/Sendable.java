package com.beldalix.core.ibasics;

import java.util.Map;

import kotlin.coroutines.Continuation;

/**
 * A loader of remote resources for one scheme (IRemoteResourceManager.registerLoader).
 */
public interface Sendable {
    /**
     * Loads the resource; remoteEntry is the cached entry, if any. Returns the entry to keep, or null.
     */
    Object load(String key, String url, HttpMethod rspMethod, Map<String, String> rspHeaders, ResourceInfo remoteEntry, Continuation<? super ResourceInfo> continuation);
}
