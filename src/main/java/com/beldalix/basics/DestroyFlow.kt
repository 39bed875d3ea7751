package com.beldalix.basics

import com.beldalix.core.ibasics.HubStateFlow
import com.beldalix.core.ibasics.IHubState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * HubState passes in a callback that forwards to its own destroyCallback.
 */
class DestroyFlow(delegate: MutableStateFlow<IHubState?>, private val destroyCallback: () -> Unit): HubStateFlow(delegate)
