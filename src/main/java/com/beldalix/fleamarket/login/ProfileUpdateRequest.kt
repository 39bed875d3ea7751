/*
 * Fills an Mtop profile-update request from the model's current state.
 */
package com.beldalix.fleamarket.login

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal fun LoginModel.profileUpdateRequest(request: EventHandler) {
    with(request as MtopRequest2) {
        apiName = "mtop.idle.global.uic.wireless.user.profile.update"
        apiVersion = "1.0"
        val params = linkedMapOf<String,String>().apply {
            // Keys appear only for non-null states, and a missing format becomes an empty string.
            scaffoldState.value?.let { put("avatar", it.itemSample?.format ?: "") }
            authKeyState.value?.let { put("displayNick", it) }
        }
        // Params are encoded to JSON, then that string is encoded again under updateProfile.
        sessionId = JSON.toJSONString(
                mapOf(
                        "updateProfile" to JSON.toJSONString(params)
                )
        )
    }
}
