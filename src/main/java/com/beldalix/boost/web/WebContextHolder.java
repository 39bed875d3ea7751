/*
 * Keeps a Context given at construction in a final field and adds no behaviour of its own.
 */
package com.beldalix.boost.web;

import android.content.Context;

public final class WebContextHolder extends E.a {
    public final Context context;

    public WebContextHolder(Context context) {
        this.context = context;
    }
}
