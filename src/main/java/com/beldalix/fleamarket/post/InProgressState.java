/*
 * Stateless AsyncStateBase value printed as "Ing"; every InProgressState equals every other, and
 * the constant hashCode agrees with that.
 */
package com.beldalix.fleamarket.post;

public final class InProgressState extends AsyncStateBase {
    public static final InProgressState INSTANCE = new InProgressState();

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof InProgressState;
    }

    @Override
    public int hashCode() {
        return -1392657225;
    }

    @Override
    public String toString() {
        return "Ing";
    }
}
