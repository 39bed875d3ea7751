/*
 * Abstract, memberless parent of DoneState, ErrorState, IdleState, LoadingState, MessageState and
 * ReadyState.
 */
package com.beldalix.boost;

public abstract class FlowState {
    public FlowState() {
    }
}
