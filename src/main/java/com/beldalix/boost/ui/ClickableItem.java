/*
 * Mutable pair of a title and a click callback, both null until assigned.
 */
package com.beldalix.boost.ui;

import kotlin.jvm.functions.Function0;

public final class ClickableItem {
    public String title;
    public Function0 onClick;
}
