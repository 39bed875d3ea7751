/*
 * Two public int tables of five and four entries. final fixes the arrays, not their elements.
 */
package com.beldalix.boost;

public abstract class AttrIds {

   public static final int[] primaryAttrIds = new int[]{
         2130968625,
         2130968640,
         2130968693,
         2130969133,
         2130969134};
   public static final int[] secondaryAttrIds = new int[]{
         2130968701,
         2130968703,
         2130969823,
         2130969824};
}
