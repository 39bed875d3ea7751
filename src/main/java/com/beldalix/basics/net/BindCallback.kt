/*
 * Handles the result of an Agoo bind. Failure marks the registrar Unbound and success marks it
 * Bound. In both cases the new state then goes to the registrar's optional callback, and a line is
 * logged under "AGOO".
 */
package com.beldalix.basics.net

import com.beldalix.core.ibasics.AgooBindState
import com.beldalix.core.util.DebugLogger
import com.taobao.agoo.ICallback

class BindCallback(private val registrar: AgooRegistrar) : ICallback() {
    override fun onFailure(errCode: String, errDesc: String) {
        registrar.bindState = AgooBindState.Unbound()
        registrar.callback?.invoke(registrar.bindState)
        DebugLogger.log("AGOO", false, BindCallbackFailureLog(errCode, errDesc))
    }

    override fun onSuccess() {
        registrar.bindState = AgooBindState.Bound()
        registrar.callback?.invoke(registrar.bindState)
        DebugLogger.log("AGOO", false, BindCallbackSuccessLog)
    }
}
