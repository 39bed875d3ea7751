/*
 * Stateless PostAction event: every AiDescUpdatedEvent equals every other, and hashCode returns
 * one fixed value so equal instances hash alike.
 */
package com.beldalix.fleamarket.post;

public final class AiDescUpdatedEvent extends PostAction {
    public static final AiDescUpdatedEvent INSTANCE = new AiDescUpdatedEvent();

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof AiDescUpdatedEvent;
    }

    @Override
    public int hashCode() {
        return -623071637;
    }

    @Override
    public String toString() {
        return "AIDescUpdated";
    }
}
