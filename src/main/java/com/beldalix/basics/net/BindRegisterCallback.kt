/*
 * Handles an Agoo registration result the same way BindCallback handles a bind. Failure sets the
 * registrar Unbound, and success sets it Bound while ignoring the device token. Both then notify
 * the optional callback and log under "AGOO".
 */
package com.beldalix.basics.net

import com.beldalix.core.ibasics.AgooBindState
import com.beldalix.core.util.DebugLogger
import com.taobao.agoo.IRegister

class BindRegisterCallback(private val registrar: AgooRegistrar) : IRegister() {
    override fun onFailure(errCode: String, errDesc: String) {
        registrar.bindState = AgooBindState.Unbound()
        registrar.callback?.invoke(registrar.bindState)
        DebugLogger.log("AGOO", false, BindRegisterFailureLog(errCode, errDesc))
    }

    override fun onSuccess(deviceToken: String?) {
        registrar.bindState = AgooBindState.Bound()
        registrar.callback?.invoke(registrar.bindState)
        DebugLogger.log("AGOO", false, BindRegisterSuccessLog)
    }
}
