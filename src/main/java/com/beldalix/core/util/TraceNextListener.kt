package com.beldalix.core.util

import com.beldalix.core.ibasics.IUserTrack

/**
 * 链条方式输出Trace
 */
internal class TraceNextListener(
    private val trail: StringListener
) : (String, Any) -> Unit {
    override fun invoke(tag: String, info: Any) {
        // Maps go through toStringMap; any other value is wrapped under the "info" key.
        val result = if (info is Map<*, *>) info.toStringMap() else mapOf("info" to "$info")
        // With no provider or a null tracker, the event is dropped.
        val track: IUserTrack? = AppLogger.utProvider?.invoke()
        track?.event(tag, result)
    }
}
