/*
 * Declares an empty public interface with no members at all.
 */
package com.beldalix.fleamarket.main;

public interface MainPageMarker {
}
