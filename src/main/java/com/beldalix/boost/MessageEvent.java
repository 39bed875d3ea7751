/*
 * An AppEvent2 holding one message string, taken from the first argument.
 */
package com.beldalix.boost;

public final class MessageEvent extends AppEvent2 {
    public final String message;

    public MessageEvent(String key, String value) {
        this.message = key;
    }
}
