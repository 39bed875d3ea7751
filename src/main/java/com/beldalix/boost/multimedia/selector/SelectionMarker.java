/*
 * Final class with no state or methods; its instances carry no data.
 */
package com.beldalix.boost.multimedia.selector;

public final class SelectionMarker {
}
