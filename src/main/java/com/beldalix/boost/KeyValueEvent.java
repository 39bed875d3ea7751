/*
 * A BaseEvent carrying a key and a value string, both stored as given.
 */
package com.beldalix.boost;

public final class KeyValueEvent extends BaseEvent {
    public final String key;
    public final String value;

    public KeyValueEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
