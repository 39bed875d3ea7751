/*
 * Adapts JsBridgeHandler to WindVane: handleCall answers through error and handleCallback through
 * success.
 */
package com.beldalix.boost.web.plugin

import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult

class WindVaneCallbackAdapter(
    val callBack: WVCallBackContext
) : JsBridgeHandler {

    override fun handleCall(result: WVResult) {
        callBack.error(result)
    }

    override fun handleCallback(result: WVResult) {
        callBack.success(result)
    }
}
