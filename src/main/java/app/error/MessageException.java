/*
 * An exception that carries only a message, handed as-is to BaseException.
 */
package app.error;

import base.BaseException;

public final class MessageException extends BaseException {
    public MessageException(String message) {
        super(message);
    }
}
