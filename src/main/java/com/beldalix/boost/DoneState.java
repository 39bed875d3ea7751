/*
 * A FlowState with no data, told apart only by its type.
 */
package com.beldalix.boost;

public final class DoneState extends FlowState {
}
