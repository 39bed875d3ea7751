package com.beldalix.fleamarket.chat.cell;

/**
 * Pairs a ChatCell2 with its index. Both are fixed at construction.
 */
public final class CellIndexBinding implements CellMarker {
   public final int index;
   public final ChatCell2 binding;

   public CellIndexBinding(ChatCell2 binding, int index) {
      this.index = index;
      this.binding = binding;
   }
}
