/*
 * Abstract base with no members, extended by FailedState, InProgressState and SuccessState.
 */
package com.beldalix.fleamarket.post;

public abstract class AsyncStateBase {
}
