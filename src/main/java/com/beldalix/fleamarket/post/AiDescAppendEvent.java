/*
 * Stateless PostAction event whose equals accepts any AiDescAppendEvent, so the shared INSTANCE
 * and any other instance compare equal.
 */
package com.beldalix.fleamarket.post;

public final class AiDescAppendEvent extends PostAction {
    public static final AiDescAppendEvent INSTANCE = new AiDescAppendEvent();

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof AiDescAppendEvent;
    }

    @Override
    public int hashCode() {
        return 793152362;
    }

    @Override
    public String toString() {
        return "AIDescAppend";
    }
}
