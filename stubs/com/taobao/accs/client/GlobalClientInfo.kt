// Stand-in for the push SDK's service registry (com.taobao.accs.client): which service class and which
// listener take the pushes of a service id.
package com.taobao.accs.client

import android.content.Context
import com.taobao.accs.base.AccsAbstractDataListener
import com.taobao.accs.base.TaoBaseService
import java.util.concurrent.ConcurrentHashMap

class GlobalClientInfo private constructor() {
    fun registerService(serviceId: String, className: String) { services[serviceId] = className }
    fun registerListener(serviceId: String, listener: AccsAbstractDataListener) { listeners[serviceId] = listener }

    companion object {
        private val instance = GlobalClientInfo()
        private val services = ConcurrentHashMap<String, String>()
        private val listeners = ConcurrentHashMap<String, AccsAbstractDataListener>()
        private val running = ConcurrentHashMap<String, TaoBaseService>()

        @JvmStatic fun getInstance(ctx: Context) = instance

        /** The registered service gets the push, else the registered listener; false when neither exists. */
        internal fun deliver(serviceId: String?, userId: String?, dataId: String?, data: ByteArray?): Boolean {
            val service = services[serviceId ?: return false]?.let { name ->
                runCatching { running.getOrPut(name) { Class.forName(name).getDeclaredConstructor().newInstance() as TaoBaseService } }.getOrNull()
            }
            service?.onData(serviceId, userId, dataId, data, TaoBaseService.ExtraInfo())
                ?: listeners[serviceId]?.onData(serviceId, userId, dataId, data, TaoBaseService.ExtraInfo())
                ?: return false
            return true
        }
    }
}
