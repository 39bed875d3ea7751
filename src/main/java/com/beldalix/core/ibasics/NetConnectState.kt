/*
 * Sealed connected or disconnected network state, usable as a hub state.
 */
package com.beldalix.core.ibasics

sealed class NetConnectState : IHubState {
    class Connected : NetConnectState()
    class Disconnected : NetConnectState()
}
