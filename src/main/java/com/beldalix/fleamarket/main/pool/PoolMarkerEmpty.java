/*
 * PoolMarker subtype with no members, told apart from its siblings only by class.
 */
package com.beldalix.fleamarket.main.pool;

public final class PoolMarkerEmpty extends PoolMarker {
}
