/*
 * Receives ACCS channel callbacks as a TaoBaseService and logs each one under the tag
 * AccsIMService. Data, response and send-result events go to AccsManager.dataListener with their
 * arguments unchanged, while bind and unbind events are only logged.
 */
package com.beldalix.basics.net

import com.beldalix.core.util.DebugLogger
import com.taobao.accs.base.TaoBaseService
import java.nio.charset.Charset

class AccsIMService : TaoBaseService() {
    private val tag = "AccsIMService"

    override fun onBind(serviceId: String?, errorCode: Int, ext: ExtraInfo?) {
        DebugLogger.log(tag, false) { "onBind serviceId:${serviceId} errorCode:${errorCode} ext:${ext}" }
    }

    /**
     * The payload is decoded as UTF-8 only for the log text, and a null payload logs as an empty
     * string. The original byte array, not the decoded text, is what reaches the listener.
     */
    override fun onData(serviceId: String?, userId: String?, dataId: String?, data: ByteArray?, ext: ExtraInfo?) {
        DebugLogger.log(tag, false) { "onData serviceId:${serviceId} userId:${userId} dataId:${dataId} data:${data?.toString(Charset.forName("utf-8")) ?: ""} ext:${ext}" }
        AccsManager.dataListener.onData(serviceId, userId, dataId, data, ext)
    }

    override fun onResponse(serviceId: String?, dataId: String?, errorCode: Int, response: ByteArray?, ext: ExtraInfo) {
        DebugLogger.log(tag, false) { "onResponse serviceId:${serviceId} dataId:${dataId} response:${response?.toString(Charset.forName("utf-8")) ?: ""} errorCode:${errorCode} ext:${ext}" }
        AccsManager.dataListener.onResponse(serviceId, dataId, errorCode, response, ext)
    }

    override fun onSendData(serviceId: String?, dataId: String?, errorCode: Int, ext: ExtraInfo?) {
        DebugLogger.log(tag, false) { "onSendData serviceId:${serviceId} dataId:${dataId} errorCode:${errorCode} ext:${ext}" }
        AccsManager.dataListener.onSendData(serviceId, dataId, errorCode, ext)
    }

    /**
     * As with onBind, nothing is forwarded here, so listeners see unbinding only through the log.
     */
    override fun onUnbind(serviceId: String?, errorCode: Int, ext: ExtraInfo?) {
        DebugLogger.log(tag, false) { "onUnbind serviceId:${serviceId} errorCode:${errorCode} ext:${ext}" }
    }
}
