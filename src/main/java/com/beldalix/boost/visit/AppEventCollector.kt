/*
 * Turns app lifecycle and network events into reporting work, with the constructor's mode choosing
 * the stream: mode 0 logs an app_open event whenever the app comes to the foreground, and any
 * other mode re-sends stored visits once the network connects.
 */
package com.beldalix.boost.visit

import android.content.Context
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.AppActive
import com.beldalix.core.ibasics.NetConnectState
import kotlinx.coroutines.flow.FlowCollector
import java.util.LinkedHashMap

internal class AppEventCollector(private val context: Context, private val mode: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // In mode 0 every emitted value must be an AppActive, because this cast throws for
                // anything else, including null.
                when (value as AppActive) {
                    is AppActive.Background -> {

                    }

                    is AppActive.Foreground -> {
                        // app_open fires on every foreground, tagged like the prepare event.
                        moduleCenter(context).userTrack().gaEvent("app_open", gaTagForPrepare.let { lambda ->
                            LinkedHashMap<String, String>().also { lambda(it) }
                        })
                    }

                    else -> {}
                }
            }

            else -> {
                when (value) {
                    is NetConnectState.Connected -> {
                        // Each connection event re-reports every visit held in visitsByPvId at
                        // that moment, one call per entry.
                        VisitAttribution.visitsByPvId.values.forEach { item ->
                            VisitAttribution.report(context, item)
                        }
                    }

                    else -> {}
                }
            }
        }
    }
}
