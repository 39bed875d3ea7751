// Stand-in for the QuickJS binding's function value (see QuickJS.java).
package com.beldalix.quickjs;

public abstract class JSFunction extends JSObject {
    public abstract JSValue invoke(JSObject thisObject, JSValue[] args);
}
