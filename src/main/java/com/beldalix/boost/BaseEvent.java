/*
 * Abstract, memberless parent of KeyValueEvent; subclasses supply any data.
 */
package com.beldalix.boost;

public abstract class BaseEvent {
    public BaseEvent() {
    }
}
