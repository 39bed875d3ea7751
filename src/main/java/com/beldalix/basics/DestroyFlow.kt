package com.beldalix.basics

import com.beldalix.core.ibasics.HubStateFlow
import com.beldalix.core.ibasics.IHubState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * HubState passes in a callback that runs its own destroyCallback and then notifies its listeners.
 */
class DestroyFlow(delegate: MutableStateFlow<IHubState?>, private val destroyCallback: () -> Unit): HubStateFlow(delegate)
