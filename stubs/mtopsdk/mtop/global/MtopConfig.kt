// Stand-in for the gateway SDK's per-instance configuration (mtopsdk.mtop.global).
package mtopsdk.mtop.global

import mtopsdk.common.log.LogAdapter
import mtopsdk.framework.manager.FilterManager

class MtopConfig {
    val filterManager = FilterManager()

    companion object {
        @JvmField @Volatile var logAdapterImpl: LogAdapter? = null
    }
}
