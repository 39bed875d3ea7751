/*
 * Stateless PostAction event: every UserDescAppendEvent equals every other, and the constant
 * hashCode keeps equal instances hashing alike.
 */
package com.beldalix.fleamarket.post;

public final class UserDescAppendEvent extends PostAction {
    public static final UserDescAppendEvent INSTANCE = new UserDescAppendEvent();

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof UserDescAppendEvent;
    }

    @Override
    public int hashCode() {
        return 1709613485;
    }

    @Override
    public String toString() {
        return "UserDescAppend";
    }
}
