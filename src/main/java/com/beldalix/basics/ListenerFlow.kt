package com.beldalix.basics

import com.beldalix.core.ibasics.StateFlowWrapper
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * HubState passes in an addListener that adds the listener to its listeners set.
 */
class ListenerFlow(
    delegate: MutableStateFlow<Any?>,
    private val addListener: (Any?) -> Unit
): StateFlowWrapper(delegate)
