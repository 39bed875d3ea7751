// Stand-in for the QuickJS binding's context (see QuickJS.java): the members the app calls.
package com.beldalix.quickjs;

import kotlin.jvm.functions.Function2;

public abstract class JSContext {
    public abstract JSObject getGlobalObject();

    public abstract Integer getThreadId();

    public abstract JSObject createJSObject();

    public abstract JSFunction createJSFunction(Function2<JSContext, JSValue[], ? extends JSValue> callback);

    public abstract JSBoolean createJSBoolean(boolean value);

    public abstract JSString createJSString(String value);

    public abstract JSValue evaluate(String script);

    public abstract boolean executePendingJob();

    public abstract void close();
}
