// Stand-in for the QuickJS binding's boolean value (see QuickJS.java).
package com.beldalix.quickjs;

public abstract class JSBoolean extends JSValue {
    public abstract boolean getValue();
}
