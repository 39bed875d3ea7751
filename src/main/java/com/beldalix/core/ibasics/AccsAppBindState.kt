/*
 * The app's bind state as a hub state: Bound, or Unbound with an optional error code and message.
 */
package com.beldalix.core.ibasics

sealed class AccsAppBindState : IHubState {
    class Bound : AccsAppBindState()
    class Unbound(val errorCode: Int? = null, val errorMsg: String? = null) : AccsAppBindState()
}
