/*
 * Abstract base with no members, extended here by IdleState and CancelledState.
 */
package com.beldalix.fleamarket.post;

public abstract class AsyncState {
}
