/*
 * Stateless PoolMarker subtype that carries meaning only through its runtime type.
 */
package com.beldalix.fleamarket.main.pool;

public final class PoolMarkerTwo extends PoolMarker {
}
