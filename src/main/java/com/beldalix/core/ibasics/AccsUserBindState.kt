/*
 * The user's bind state as a hub state: Bound, or Unbound with an optional error code and message.
 */
package com.beldalix.core.ibasics

sealed class AccsUserBindState : IHubState {
    class Bound : AccsUserBindState()
    class Unbound(val errorCode: Int? = null, val errorMsg: String? = null) : AccsUserBindState()
}
