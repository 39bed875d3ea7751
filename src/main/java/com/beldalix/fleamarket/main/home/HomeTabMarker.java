package com.beldalix.fleamarket.main.home;

/**
 * Final class with no members in the home tab package.
 */
public final class HomeTabMarker {
}
