// Stand-in for the QuickJS binding's value (see QuickJS.java).
package com.beldalix.quickjs;

public abstract class JSValue {
    public <T extends JSValue> T cast(Class<T> type) {
        return type.cast(this);
    }
}
