/*
 * Routes ACCS downlink data to the Handle objects stored under each service id in AccsManager's
 * shared multimap. Bind, unbind, send-result and response callbacks pass nothing on to those
 * handlers.
 */
package com.beldalix.basics.net

import com.taobao.accs.base.AccsAbstractDataListener
import com.taobao.accs.base.TaoBaseService

class AccsDataListener: AccsAbstractDataListener() {

    /**
     * This is the companion's own multimap instance. The companion builds it before it creates
     * dataListener, so this read never sees an uninitialised value.
     */
    private val listeners = AccsManager.listeners

    override fun onBind(serviceId: String?, errorCode: Int, extraInfo: TaoBaseService.ExtraInfo?) {
    }

    override fun onUnbind(serviceId: String?, errorCode: Int, extraInfo: TaoBaseService.ExtraInfo?) {
    }

    override fun onData(serviceId: String?, userId: String?, dataId: String?, data: ByteArray?, extraInfo: TaoBaseService.ExtraInfo?) {
        // An unknown or null service id gives an empty list, so nothing runs.
        listeners[serviceId].forEach { it.onData(data) }
    }


    override fun onSendData(serviceId: String?, dataId: String?, errorCode: Int, extraInfo: TaoBaseService.ExtraInfo?) {
        // 已注册的处理器对此回调不做处理
        listeners[serviceId].forEach { }
    }

    override fun onResponse(serviceId: String?, dataId: String?, errorCode: Int, response: ByteArray?, extraInfo: TaoBaseService.ExtraInfo?) {
        // 已注册的处理器对此回调不做处理
        listeners.get(serviceId).forEach { }
    }
}
