/*
 * Value object pairing a MessageDO with a terminated flag; equality compares the flag first and
 * then the messages through deepEquals.
 */
package com.beldalix.fleamarket.chat;

import com.beldalix.boost.msg.MessageDO;

public final class MessageWrapper {

    public final MessageDO message;

    public final boolean terminated;

    public MessageWrapper(final MessageDO message, final boolean terminated) {
        this.message = message;
        this.terminated = terminated;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof final MessageWrapper other)) {
            return false;
        }

        if (terminated != other.terminated) {
            return false;
        }

        // A null message equals nothing but the same instance, including another wrapper whose
        // message is also null.
        return message != null && message.deepEquals(other.message);
    }

    @Override
    public final int hashCode() {
        // A null message hashes as 0, and the flag is folded in with 31: message hash h with
        // terminated true gives 31*h + 1231.
        int result = message != null ? message.hashCode() : 0;
        result = 31 * result + Boolean.hashCode(terminated);
        return result;
    }

    @Override
    public final String toString() {
        return "MessageWrapper(_message=" + message + ", terminated=" + terminated + ')';
    }
}
