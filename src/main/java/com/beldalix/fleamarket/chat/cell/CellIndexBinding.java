package com.beldalix.fleamarket.chat.cell;

/**
 * Pairs a BaseChatCell with its index. Both are fixed at construction.
 */
public final class CellIndexBinding implements CellMarker {
   public final int index;
   public final BaseChatCell binding;

   public CellIndexBinding(BaseChatCell binding, int index) {
      this.index = index;
      this.binding = binding;
   }
}
