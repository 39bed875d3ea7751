/*
 * Forwards a page's Facebook share request to ShareService and suspends the caller until the share
 * reports back. The share runs in a coroutine launched on the app-wide scope, and whichever
 * callback fires resumes the caller with a status map of success, fail or cancel. When both link
 * and imageUrl are given, only link is shared.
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
 * @des facebook分享统一handler
 */

object FacebookShareHandler {

    suspend operator fun invoke(
        ctx: PluginHost,
        params: JSONObject?,
    ): ResultCodes {

        val link: String? = params?.getString("link")
        val imageUrl: String? = params?.getString("imageUrl")
        // Suspends until one of the callbacks below resumes cont; the final else branch resumes at
        // once with an error result instead.
        return suspendCancellableCoroutine { cont ->
            ctx.context.appEnv.coroutineScope.launch {
                if (link != null) {
                    ShareService.shareUrl(ctx.context, SocialMedia.Facebook, link, {
                        cont.resume(PluginResult(mapOf("status" to "success")))
                    }, {
                        cont.resume(PluginResult(mapOf("status" to "fail", "errorInfo" to it.message)))
                    }, {
                        cont.resume(PluginResult(mapOf("status" to "cancel")))
                    }, null, null)
                } else if (imageUrl != null) {
                    // These lambdas come in success, cancel, fail order, unlike shareUrl's
                    // success, fail, cancel, so the status strings are placed to match.
                    ShareService.shareImage(ctx.context, SocialMedia.Facebook, imageUrl, {
                        cont.resume(PluginResult(mapOf("status" to "success")))
                    }, {
                        cont.resume(PluginResult(mapOf("status" to "cancel")))
                    }, {
                        cont.resume(PluginResult(mapOf("status" to "fail", "errorInfo" to it.message)))
                    })
                } else {
                    cont.resume(ApiResults.fail(code = "INVALID_PARAMS", msg = "link or imageUrl should not be null or empty."))
                }
            }
        }
    }

}
