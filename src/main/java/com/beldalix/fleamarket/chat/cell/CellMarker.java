/*
 * Empty marker interface; implementing it adds no methods or behavior.
 */
package com.beldalix.fleamarket.chat.cell;

public interface CellMarker {
}
