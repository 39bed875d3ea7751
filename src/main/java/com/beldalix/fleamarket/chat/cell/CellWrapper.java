/*
 * Holds one ItemBuyContentHolder reference, fixed at construction and never reassigned.
 */
package com.beldalix.fleamarket.chat.cell;

public final class CellWrapper {
   public final ItemBuyContentHolder holder;

   public CellWrapper(ItemBuyContentHolder holder) {
      this.holder = holder;
   }
}
