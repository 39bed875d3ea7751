/*
 * Builds once, at class load, an array indexed by CacheType ordinal, giving MemoryOnly 1, DiskOnly
 * 2 and MemoryAndDisk 3, while any other constant keeps 0.
 */
package com.beldalix.basics;

import com.beldalix.core.ibasics.CacheType;

// Maps CacheType constants to switch case indices
public abstract class CacheTypeSwitchMap {
    public static final int[] $SwitchMap$com$beldalix$core$ibasics$CacheType;

    static {
        int[] map = new int[CacheType.values().length];
        // Each entry has its own try, so a NoSuchFieldError for one constant leaves only that slot
        // at 0.
        try {
            map[CacheType.MemoryOnly.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[CacheType.DiskOnly.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[CacheType.MemoryAndDisk.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$core$ibasics$CacheType = map;
    }
}
