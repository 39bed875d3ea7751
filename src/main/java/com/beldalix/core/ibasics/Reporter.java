/*
 * Two-method contract for starting and cancelling work.
 */
package com.beldalix.core.ibasics;

public interface Reporter {
    void start();

    void cancel();
}
