/*
 * Stateless PostAction event; equals accepts any SellFreeChangedEvent, so all instances match
 * INSTANCE and share one fixed hashCode.
 */
package com.beldalix.fleamarket.post;

public final class SellFreeChangedEvent extends PostAction {
    public static final SellFreeChangedEvent INSTANCE = new SellFreeChangedEvent();

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof SellFreeChangedEvent;
    }

    @Override
    public int hashCode() {
        return 1096794207;
    }

    @Override
    public String toString() {
        return "SellFreeChanged";
    }
}
