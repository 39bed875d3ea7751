package com.beldalix.boost;

/**
 * Adds no members and behaves exactly as BeldaLixKt.
 */
public final class FallbackConfig extends BeldaLixKt {
}
