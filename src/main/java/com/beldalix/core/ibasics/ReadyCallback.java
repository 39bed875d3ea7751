/*
 * Callback with a single ready method that takes no arguments.
 */
package com.beldalix.core.ibasics;

public interface ReadyCallback {
    void ready();
}
