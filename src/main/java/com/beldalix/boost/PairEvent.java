/*
 * An AppEvent2 with no fields; its constructor takes two strings.
 */
package com.beldalix.boost;

public final class PairEvent extends AppEvent2 {
    public PairEvent(String key, String value) {
    }
}
