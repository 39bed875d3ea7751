// Stand-in for the QuickJS binding's runtime (see QuickJS.java): never created, since the engine is unavailable.
package com.beldalix.quickjs;

public abstract class JSRuntime {
    public abstract void setMaxStackSize(int size);

    public abstract JSContext createJSContext();
}
