/*
 * Receives raw byte data through a single onData method.
 */
package com.beldalix.core.ibasics;

public interface Handle {
    void onData(byte[] data);
}
