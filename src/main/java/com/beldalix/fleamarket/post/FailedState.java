/*
 * Stateless AsyncStateBase value whose equals accepts any FailedState and whose fixed hashCode
 * keeps those equal instances hashing alike.
 */
package com.beldalix.fleamarket.post;

public final class FailedState extends AsyncStateBase {
    public static final FailedState INSTANCE = new FailedState();

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof FailedState;
    }

    @Override
    public int hashCode() {
        return 634962760;
    }

    @Override
    public String toString() {
        return "Failed";
    }
}
