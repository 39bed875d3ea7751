/*
 * Checked exception that carries a message and nothing else.
 */
package com.uc.proc;

public final class MonitorException extends Exception {
    public MonitorException(String message) {
        super(message);
    }
}
