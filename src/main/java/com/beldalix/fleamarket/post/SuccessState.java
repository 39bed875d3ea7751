/*
 * Stateless AsyncStateBase value: any SuccessState equals any other, and the constant hashCode
 * keeps equal instances hashing alike.
 */
package com.beldalix.fleamarket.post;

public final class SuccessState extends AsyncStateBase {
    public static final SuccessState INSTANCE = new SuccessState();

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof SuccessState;
    }

    @Override
    public int hashCode() {
        return 1723396696;
    }

    @Override
    public String toString() {
        return "Success";
    }
}
