/*
 * Runnable that holds one payload and an int mode, and on run hands the payload to one of three
 * static actions, each cast to the type that action expects.
 */
package com.beldalix.fleamarket.chat.cell;

import com.beldalix.boost.widget.IGFImage;

public final class CellDispatchRunnable implements Runnable {
   // Selects which posted action runs on the payload.
   public final int mode;
   public final Object payload;

   public CellDispatchRunnable(Object payload, int mode) {
      this.mode = mode;
      this.payload = payload;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      Object payload = this.payload;
      // Modes 0 and 1 cast the payload to IGFImage; any other value, negatives included, falls to
      // the default and casts it to ItemPublishContentHolder, so a payload of the wrong type
      // throws ClassCastException.
      switch(mode) {
      case 0:
         MultiImageContainer$setImages$1$3.requestImageLayout((IGFImage)payload);
         break;
      case 1:
         MultiImageContainer.relayoutImage((IGFImage)payload);
         break;
      default:
         ItemPublishContentHolder$bindContent$2.matchBackgroundToContent((ItemPublishContentHolder)payload);
      }

   }
}
