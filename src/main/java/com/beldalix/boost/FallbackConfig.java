package com.beldalix.boost;

/**
 * Adds no members: a marker type (a sort that moves the pool list, FeedsStateObserver).
 */
public final class FallbackConfig {
}
