/*
 * Singleton with no state or methods beyond its shared INSTANCE.
 */
package com.beldalix.core.ibasics;

public final class TrackerHolder {

    public static final TrackerHolder INSTANCE = new TrackerHolder();
}
