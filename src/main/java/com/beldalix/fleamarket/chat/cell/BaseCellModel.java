/*
 * Abstract ChatCell base whose constructor always passes null upward.
 */
package com.beldalix.fleamarket.chat.cell;

public abstract class BaseCellModel extends ChatCell {
   protected BaseCellModel() {
      super(null);
   }
}
