/*
 * Receives ACCS callbacks as a TaoBaseService with the same handling as AccsIMService, differing
 * only in its log tag. Data, response and send results pass to AccsManager.dataListener, while
 * bind and unbind are just logged.
 */
package com.beldalix.basics.net

import com.beldalix.core.util.DebugLogger
import com.taobao.accs.base.TaoBaseService
import java.nio.charset.Charset

class AccsPushService : TaoBaseService() {
    private val tag = "AccsPushService"

    override fun onBind(serviceId: String?, errorCode: Int, ext: ExtraInfo?) {
        DebugLogger.log(tag, false) { "onBind serviceId:${serviceId} errorCode:${errorCode} ext:${ext}" }
    }

    /**
     * Both services feed one shared AccsManager.dataListener, so a listener can tell which service
     * delivered an event only from arguments such as serviceId.
     */
    override fun onData(serviceId: String?, userId: String?, dataId: String?, data: ByteArray?, ext: ExtraInfo?) {
        DebugLogger.log(tag, false) { "onData serviceId:${serviceId} userId:${userId} dataId:${dataId} data:${data?.toString(Charset.forName("utf-8")) ?: ""} ext:${ext}" }
        AccsManager.dataListener.onData(serviceId, userId, dataId, data, ext)
    }

    /**
     * errorCode and the raw response bytes pass through untouched; the UTF-8 string exists only
     * inside the log lambda.
     */
    override fun onResponse(serviceId: String?, dataId: String?, errorCode: Int, response: ByteArray?, ext: ExtraInfo) {
        DebugLogger.log(tag, false) { "onResponse serviceId:${serviceId} dataId:${dataId} response:${response?.toString(Charset.forName("utf-8")) ?: ""} errorCode:${errorCode} ext:${ext}" }
        AccsManager.dataListener.onResponse(serviceId, dataId, errorCode, response, ext)
    }

    override fun onSendData(serviceId: String?, dataId: String?, errorCode: Int, ext: ExtraInfo?) {
        DebugLogger.log(tag, false) { "onSendData serviceId:${serviceId} dataId:${dataId} errorCode:${errorCode} ext:${ext}" }
        AccsManager.dataListener.onSendData(serviceId, dataId, errorCode, ext)
    }

    override fun onUnbind(serviceId: String?, errorCode: Int, ext: ExtraInfo?) {
        DebugLogger.log(tag, false) { "onUnbind serviceId:${serviceId} errorCode:${errorCode} ext:${ext}" }
    }
}
