/*
 * Exposes a CellInfo for callers needing a cell's context.
 */
package com.beldalix.fleamarket.chat.cell;

public interface CellInfoProvider {
   CellInfo getCellInfo();
}
