/*
 * Empty abstract base, so subclasses can be told apart only by type.
 */
package com.beldalix.fleamarket.main.pool;

public abstract class PoolMarker {
}
