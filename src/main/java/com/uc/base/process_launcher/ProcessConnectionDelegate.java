/*
 * Holds the ChildConnection to which service connect and disconnect callbacks are routed.
 */
package com.uc.base.process_launcher;

final class ProcessConnectionDelegate implements ConnectionDelegate {
    final ChildConnection owner;

    public ProcessConnectionDelegate(ChildConnection owner) {
        this.owner = owner;
    }
}
