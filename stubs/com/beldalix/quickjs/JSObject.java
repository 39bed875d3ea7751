// Stand-in for the QuickJS binding's object value (see QuickJS.java).
package com.beldalix.quickjs;

public abstract class JSObject extends JSValue {
    public abstract JSValue getProperty(String name);

    public abstract void setProperty(String name, JSValue value);
}
