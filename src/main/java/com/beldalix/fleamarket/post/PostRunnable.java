/*
 * Single-method interface taking no arguments, so a no-argument lambda can implement run.
 */
package com.beldalix.fleamarket.post;

public interface PostRunnable {
    void run();
}
