/*
 * Exposes an Availability that may be absent, so callers must handle null.
 */
package com.beldalix.core.ibasics

/**
 * 可用性提供者
 */
interface AvailabilityProvider {
    val availability: Availability?
}
