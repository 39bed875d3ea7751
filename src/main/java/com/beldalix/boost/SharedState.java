/*
 * Static values shared across the module. sequence starts at -1, so a first incrementAndGet yields
 * 0.
 */
package com.beldalix.boost;

import com.beldalix.core.util.EasyStore;

import java.util.concurrent.atomic.AtomicLong;

public abstract class SharedState {

    public static final AtomicLong sequence = new AtomicLong(-1L);
    public static EasyStore sharedHolder;
    public static Boolean cachedFlag;
}
