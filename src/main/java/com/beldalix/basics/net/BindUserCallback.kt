/*
 * Handles the result of binding a user id. Unlike the bind callbacks, it leaves the registrar's
 * bindState untouched and only logs success or failure with the id.
 */
package com.beldalix.basics.net

import com.beldalix.core.util.DebugLogger
import com.taobao.agoo.ICallback

class BindUserCallback(private val registrar: AgooRegistrar, private val userId: Long) : ICallback() {
    override fun onFailure(errCode: String?, errDesc: String?) {
        DebugLogger.log("AGOO", false, BindUserFailureLog(userId, errCode, errDesc))
    }

    override fun onSuccess() {
        DebugLogger.log("AGOO", false, BindUserSuccessLog(userId))
    }
}
