/*
 * Stateless PostAction event whose equals accepts any TagsChangedEvent and whose fixed hashCode
 * matches that equality.
 */
package com.beldalix.fleamarket.post;

public final class TagsChangedEvent extends PostAction {
    public static final TagsChangedEvent INSTANCE = new TagsChangedEvent();

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof TagsChangedEvent;
    }

    @Override
    public int hashCode() {
        return 1384087876;
    }

    @Override
    public String toString() {
        return "TagsChanged";
    }
}
