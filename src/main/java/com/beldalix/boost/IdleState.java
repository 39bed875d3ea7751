/*
 * A FlowState holding no data; only its type marks it.
 */
package com.beldalix.boost;

public final class IdleState extends FlowState {
}
