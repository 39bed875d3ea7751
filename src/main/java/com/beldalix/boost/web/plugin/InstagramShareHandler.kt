/*
 * Forwards a page's Instagram image share to ShareService and suspends the caller until a callback
 * resumes it with jump_success or jump_fail. Only imageUrl is read, and without it the caller gets
 * an INVALID_PARAMS failure.
 */
package com.beldalix.boost.web.plugin

import com.beldalix.boost.appEnv
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.share.ShareService
import com.beldalix.boost.share.SocialMedia
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * @des instagram分享统一handler
 */

object InstagramShareHandler {

    suspend operator fun invoke(
        ctx: PluginHost,
        params: JSONObject?,
    ): ResultCodes {
        val imgUrl: String? = params?.getString("imageUrl")
        // The share is launched on the app-wide scope, and the caller stays suspended until one
        // callback resumes cont.
        return suspendCancellableCoroutine { cont ->
            ctx.context.appEnv.coroutineScope.launch {
                if (imgUrl != null) {
                    // Callbacks follow shareImage's success, cancel, fail order. A cancelled share
                    // is reported to the page as a failed jump.
                    ShareService.shareImage(ctx.context, SocialMedia.Instagram, imgUrl, {
                        cont.resume(PluginResult(mapOf("status" to "jump_success")))
                    }, {
                        // cancel is reported as a failed jump
                        cont.resume(PluginResult(mapOf("status" to "jump_fail", "errorInfo" to "cancelled")))
                    }, {
                        // A real failure carries the error's message as errorInfo, unlike the
                        // fixed "cancelled" text of the cancel path.
                        cont.resume(PluginResult(mapOf("status" to "jump_fail", "errorInfo" to it.message)))
                    })
                } else {
                    cont.resume(ApiResults.fail(code = "INVALID_PARAMS", msg = "imageUrl should not be null or empty."))
                }
            }
        }
    }

}
