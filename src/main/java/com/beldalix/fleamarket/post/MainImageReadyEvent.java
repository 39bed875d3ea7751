/*
 * Stateless PostAction event: equals accepts any MainImageReadyEvent, and the fixed hashCode means
 * all such instances hash the same.
 */
package com.beldalix.fleamarket.post;

public final class MainImageReadyEvent extends PostAction {
    public static final MainImageReadyEvent INSTANCE = new MainImageReadyEvent();

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof MainImageReadyEvent;
    }

    @Override
    public int hashCode() {
        return -2045853160;
    }

    @Override
    public String toString() {
        return "MainImageReady";
    }
}
