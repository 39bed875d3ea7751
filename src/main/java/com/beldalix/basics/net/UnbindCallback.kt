/*
 * Handles the result of an Agoo unbind. Both failure and success leave the registrar Unbound, so a
 * failed unbind ends in the same state as a successful one. Each then notifies the optional
 * callback and logs under "AGOO".
 */
package com.beldalix.basics.net

import com.beldalix.core.ibasics.AgooBindState
import com.beldalix.core.util.DebugLogger
import com.taobao.agoo.ICallback

class UnbindCallback(private val registrar: AgooRegistrar) : ICallback() {
    override fun onFailure(errCode: String, errDesc: String) {
        registrar.bindState = AgooBindState.Unbound()
        registrar.callback?.invoke(registrar.bindState)
        DebugLogger.log("AGOO", false, UnbindCallbackFailureLog(errCode, errDesc))
    }

    override fun onSuccess() {
        registrar.bindState = AgooBindState.Unbound()
        registrar.callback?.invoke(registrar.bindState)
        DebugLogger.log("AGOO", false, UnbindCallbackSuccessLog)
    }
}
