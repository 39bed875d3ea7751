/*
 * Singleton with no state or methods beyond its shared INSTANCE.
 */
package com.beldalix.core.ibasics;

public final class ClockHolder {

    public static final ClockHolder INSTANCE = new ClockHolder();

}
