package com.beldalix.core.ibasics;

/**
 * 可用性提供者
 */
public interface AvailabilityProvider {
    Availability getAvailability();
}
