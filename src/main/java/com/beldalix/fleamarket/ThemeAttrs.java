/*
 * Holds three theme attribute resource ids in a fixed order.
 */
package com.beldalix.fleamarket;

public abstract class ThemeAttrs {
    public static final int[] themeAttrs = {R.attr.dd, R.attr.dm, R.attr.dr};
}
