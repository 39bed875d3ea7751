/*
 * Empty interface that adds nothing beyond ExtendedMarker and, through it, Base.
 */
package com.beldalix.core.ibasics;

public interface ExtendedListener extends ExtendedMarker {
}
