/*
 * Builds once, at class load, an array indexed by LoadStrategy ordinal, giving NetworkOnly 1,
 * CacheOnly 2, CacheFirst 3 and NetworkFirst 4, while other constants stay 0.
 */
package com.beldalix.basics;

import com.beldalix.core.ibasics.LoadStrategy;

// Maps LoadStrategy constants to switch case indices
public abstract class LoadStrategySwitchMap {
    public static final int[] $SwitchMap$com$beldalix$core$ibasics$LoadStrategy;

    static {
        // Sized from values(), so every ordinal, listed below or not, has a slot.
        int[] map = new int[LoadStrategy.values().length];
        try {
            map[LoadStrategy.NetworkOnly.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[LoadStrategy.CacheOnly.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[LoadStrategy.CacheFirst.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[LoadStrategy.NetworkFirst.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$core$ibasics$LoadStrategy = map;
    }
}
