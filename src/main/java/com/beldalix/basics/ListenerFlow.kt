/*
 * Wraps a shared hub state flow and keeps a callback that registers a listener object.
 */
package com.beldalix.basics

import com.beldalix.core.ibasics.StateFlowWrapper
import com.beldalix.core.ibasics.IHubState
import kotlinx.coroutines.flow.MutableStateFlow

class ListenerFlow(
    delegate: MutableStateFlow<IHubState?>,
    private val addListener: (Any?) -> Unit
): StateFlowWrapper(delegate)
