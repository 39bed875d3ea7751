package com.beldalix.fleamarket.post;

/**
 * Has one abstract method, so a lambda over InspectContext can implement it.
 */
public interface PostPredicate {
    boolean matches(InspectContext c);
}
