/*
 * Stateless PostAction event; any two ImagesChangedEvent objects are equal and share one constant
 * hashCode, so INSTANCE can stand for all.
 */
package com.beldalix.fleamarket.post;

public final class ImagesChangedEvent extends PostAction {
    public static final ImagesChangedEvent INSTANCE = new ImagesChangedEvent();

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ImagesChangedEvent;
    }

    @Override
    public int hashCode() {
        return -960199739;
    }

    @Override
    public String toString() {
        return "ImagesChanged";
    }
}
