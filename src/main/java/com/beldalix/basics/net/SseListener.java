/*
 * An empty marker type; SseStatusListener is an implementation of it.
 */
package com.beldalix.basics.net;

public interface SseListener {
}
