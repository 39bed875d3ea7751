/*
 * Whenever the hub state becomes connected, every entry in VisitReporter2.pendingReports goes to
 * performReport; all other states are ignored.
 */
package com.beldalix.boost.visit

import android.content.Context
import com.beldalix.core.ibasics.IHubState
import com.beldalix.core.ibasics.NetConnectState
import kotlinx.coroutines.flow.FlowCollector

internal class VisitReporter(private val context: Context) : FlowCollector<IHubState?> {
    override suspend fun emit(state: IHubState?) {
        handleState(state)
    }

    private suspend fun handleState(state: IHubState?) {
        when (state) {
            is NetConnectState.Connected -> {
                // Reports are sent in the map's value order, each with the fixed argument 3.
                VisitReporter2.pendingReports.values.forEach { item ->
                    VisitReporter2.performReport(context, item, 3)
                }
            }

            else -> {
            }
        }
    }
}
