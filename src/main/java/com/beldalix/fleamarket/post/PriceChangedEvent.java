/*
 * Stateless PostAction event: every PriceChangedEvent equals every other, and its constant
 * hashCode keeps that equality consistent in hash collections.
 */
package com.beldalix.fleamarket.post;

public final class PriceChangedEvent extends PostAction {
    public static final PriceChangedEvent INSTANCE = new PriceChangedEvent();

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof PriceChangedEvent;
    }

    @Override
    public int hashCode() {
        return -1744488094;
    }

    @Override
    public String toString() {
        return "PriceChanged";
    }
}
