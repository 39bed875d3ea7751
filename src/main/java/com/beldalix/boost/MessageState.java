/*
 * A FlowState carrying one message string, stored as given.
 */
package com.beldalix.boost;

public final class MessageState extends FlowState {
    public final String message;

    public MessageState(String message) {
        this.message = message;
    }
}
