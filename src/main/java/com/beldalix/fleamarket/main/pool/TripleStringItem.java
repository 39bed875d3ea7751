/*
 * PoolTab2 subtype that passes its three strings unchanged, in order, to the superclass.
 */
package com.beldalix.fleamarket.main.pool;

public final class TripleStringItem extends PoolTab2 {
    public TripleStringItem(String first, String second, String third) {
        super(first, second, third);
    }
}
