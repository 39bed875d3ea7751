/*
 * Empty interface extending Base; it declares no members of its own.
 */
package com.beldalix.core.ibasics;

public interface ExtendedMarker extends Base {
}
