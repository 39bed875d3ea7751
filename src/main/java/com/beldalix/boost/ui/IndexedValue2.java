/*
 * Immutable value-and-position pair; the constructor takes the value before the position.
 */
package com.beldalix.boost.ui;

public final class IndexedValue2 {
    public final int position;
    public final Object value;

    public IndexedValue2(Object value, int position) {
        this.value = value;
        this.position = position;
    }
}
