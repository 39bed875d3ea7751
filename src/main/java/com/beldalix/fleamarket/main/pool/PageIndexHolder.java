/*
 * Carries one int index, fixed at construction, as a b_2 subtype.
 */
package com.beldalix.fleamarket.main.pool;

import com.tbuonomo.viewpagerdotsindicator.attacher.b_2;

public final class PageIndexHolder extends b_2 {
    public final int index;

    public PageIndexHolder(int index) {
        this.index = index;
    }
}
