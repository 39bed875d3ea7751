/*
 * Sends the profile update through the network module and reduces the response to a Boolean.
 */
package com.beldalix.fleamarket.login

import com.beldalix.basics.net.MtopRsp
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.MtopResult
import androidx.appcompat.app.AppCompatActivity

/**
 * True only if the result is Success and data.success is true or "true".
 */
internal suspend fun LoginModel.profileConfirmResult(act : AppCompatActivity) =
        moduleCenter(act).network().mtopRequest {
            profileUpdateRequest(this)
        }.let {
            (it as MtopRsp).result == MtopResult.Success &&
                    (it.jsonData?.getJSONObject("data")?.getBoolean("success") == true
                            || it.jsonData?.getJSONObject("data")?.getString("success") == "true")
        }
