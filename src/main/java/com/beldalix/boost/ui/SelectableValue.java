/*
 * Holds a fixed value with a mutable selected flag that callers may change in place.
 */
package com.beldalix.boost.ui;

public final class SelectableValue {
    public final Object value;
    public boolean selected;

    public SelectableValue(Object value, boolean selected) {
        this.value = value;
        this.selected = selected;
    }
}
