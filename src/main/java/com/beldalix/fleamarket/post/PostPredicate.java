package com.beldalix.fleamarket.post;

import bridge.CardAdapter;

/**
 * Has one abstract method, so a lambda over CardAdapter can implement it.
 */
public interface PostPredicate {
    boolean matches(CardAdapter c);
}
