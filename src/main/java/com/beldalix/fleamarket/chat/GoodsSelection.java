/*
 * Immutable pair of a Goods item and a flag saying whether it is selected.
 */
package com.beldalix.fleamarket.chat;

public final class GoodsSelection {

    public final boolean selected;

    public final Goods goods;

    public GoodsSelection(final boolean selected, final Goods goods) {
        this.selected = selected;
        this.goods = goods;
    }
}
