/*
 * Holds a key and a result value.
 */
package com.beldalix.basics.router;

public final class PageResult {

    public final Object result;
    public final String key;

    public PageResult(String key, Object result) {
        this.result = result;
        this.key = key;
    }

    public PageResult(String key, int mask) {
        // Bit 0 of mask clears the key: mask 1 gives a null key, mask 0 keeps it. The result is
        // always null.
        this((mask & 1) != 0 ? null : key, null);
    }
}
