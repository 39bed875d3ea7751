// Stand-in for the QuickJS binding's string value (see QuickJS.java).
package com.beldalix.quickjs;

public abstract class JSString extends JSValue {
    public abstract String getString();
}
