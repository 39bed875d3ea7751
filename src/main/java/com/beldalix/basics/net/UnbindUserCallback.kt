/*
 * Handles the result of unbinding the user. It changes no registrar state and only logs whether
 * the unbind succeeded or failed.
 */
package com.beldalix.basics.net

import com.beldalix.core.util.DebugLogger
import com.taobao.agoo.ICallback

class UnbindUserCallback(private val registrar: AgooRegistrar) : ICallback() {
    override fun onFailure(errCode: String?, errDesc: String?) {
        DebugLogger.log("AGOO", false, UnbindUserFailureLog(errCode, errDesc))
    }

    override fun onSuccess() {
        DebugLogger.log("AGOO", false, UnbindUserSuccessLog)
    }
}
