/*
 * Mutable session holder that combines user info, a no-argument callback and an insertion-ordered
 * set of listeners that ignores duplicates.
 */
package com.beldalix.boost.web;

import com.beldalix.core.ibasics.UserInfo;

import java.util.LinkedHashSet;

import kotlin.jvm.functions.Function0;

public final class WebUserSession {
    public Function0 callback;
    public final LinkedHashSet listeners = new LinkedHashSet();
    public UserInfo userInfo;
}
