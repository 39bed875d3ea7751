/*
 * Holds a shared markwon value built lazily on first access, plus a settable Context.
 */
package com.beldalix.boost.widget;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class MarkdownSupport {

    public static final Lazy markwon = LazyKt.lazy(MarkwonProvider.INSTANCE);
    public static Context appContext;

}
