/*
 * Captures a bitmap of one page element, picked by the "domId" param, from an IGFCoreWebView and
 * saves it as an image through EasyMediaStore. Input checks come first, then capture, naming and
 * saving. Each failing step maps to its own error code. Exceptions raised while capturing or
 * saving are logged and returned as failures instead of propagating.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.multimedia.EasyMediaStore
import com.beldalix.boost.web.IGFCoreWebView
import com.beldalix.core.util.DebugLogger

suspend fun domScreenshot(host: PluginHost, params: JSONObject?): ResultCodes {
    val domId = params?.getString("domId")
        ?: return ApiResults.failure("INVALID_PARAM", "Must specify domId.")

    val webView = host.webView as? IGFCoreWebView
        ?: return ApiResults.failure("UNSUPPORTED_OPERATION", "Cannot take dom screenshot on non IGFCoreWebView.")

    return try {
        // A null bitmap returns from the whole function here, skipping the save step.
        val bitmap = webView.captureSnapshot(domId) ?: return ApiResults.failure(
            "CAPTURE_DOM_SCREENSHOT_ERROR",
            "Failed to take dom screenshot on id: $domId"
        )
        // params is non-null at this point because domId was read from it. Without "fileName", the
        // name ends with the current time in milliseconds, so calls made in different milliseconds
        // get different names.
        val fileName = params.getString("fileName") ?: "dom-screenshot-${System.currentTimeMillis()}"
        val uri = EasyMediaStore.saveImage(host.context, bitmap, fileName)
        if (uri == null) {
            ApiResults.failure("SAVE_DOM_SCREENSHOT_IMAGE_ERROR", "Failed to save image to gallery")
        } else {
            DebugLogger.logDebug("IGFWeb.DomScrShot", false){ "DomScreenshot of domId: $domId had been saved to Uri: $uri "}
            ApiResults.success()
        }
    } catch (us: UnsupportedOperationException) {
        DebugLogger.logDebug("IGFWeb.DomScrShot", false){ "Current WebView environment doesn't support taking dom screenshot. params: ${params.toJSONString()}, ${us.stackTraceToString()}"}
        ApiResults.failure("UNSUPPORTED_OPERATION", "Current WebView environment doesn't support taking dom screenshot.")
    } catch (t: Throwable) {
        DebugLogger.logDebug("IGFWeb.DomScrShot", false){ "Failed to take dom screenshot. params: ${params.toJSONString()}, ${t.stackTraceToString()}"}
        ApiResults.failure("UNKNOWN_EXCEPTION", "Failed to take dom screenshot, unknown exception.")
    }
}
