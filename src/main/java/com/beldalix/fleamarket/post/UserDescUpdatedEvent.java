/*
 * Stateless PostAction event; equals accepts any UserDescUpdatedEvent, so all instances match
 * INSTANCE and share one fixed hashCode.
 */
package com.beldalix.fleamarket.post;

public final class UserDescUpdatedEvent extends PostAction {
    public static final UserDescUpdatedEvent INSTANCE = new UserDescUpdatedEvent();

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof UserDescUpdatedEvent;
    }

    @Override
    public int hashCode() {
        return 2017419400;
    }

    @Override
    public String toString() {
        return "UserDescUpdated";
    }
}
