/*
 * Class with no state and an empty constructor, so instances carry no data.
 */
package com.beldalix.fleamarket.main.pool;

public final class PoolPlaceholder {

    public PoolPlaceholder() {
    }
}
