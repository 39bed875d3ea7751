/*
 * Abstract root of IdleEvent, MessageEvent, PairEvent, ReadyEvent and StartEvent.
 */
package com.beldalix.boost;

public abstract class AppEvent2 {
    public AppEvent2() {
    }
}
