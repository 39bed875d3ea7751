/*
 * Shows or hides the soft keyboard for the host's web view, depending on a required boolean from a
 * web plugin call. The work runs on the main thread, and the plugin result is returned only after
 * it finishes.
 */
package com.beldalix.boost.web.plugin

import android.content.Context
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.alibaba.fastjson.JSONObject
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SoftKeyboardHandler : suspend (PluginHost, JSONObject?) -> ResultCodes {
    override suspend operator fun invoke(ctx: PluginHost, params: JSONObject?): ResultCodes {
        val visible = params?.getBoolean("visible")
        DebugLogger.d("IGFWebPlugin/UI", false) { "setSoftKeyboardVisible visible:$visible" }
        // A missing "visible" key yields null here and is rejected rather than treated as false.
        if (visible == null) {
            return ApiResults.error("INVALID_PARAMS", "invalid params")
        }
        withContext(Dispatchers.Main) {
            // Failures inside this block are swallowed, so success is reported once "visible" was
            // present.
            runCatching {
                if (visible) {
                    (ctx.webView as View).run {
                        // The web view takes focus first, so it is the view that receives the
                        // shown keyboard.
                        requestFocus()
                        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                            this, 0
                        )
                    }
                } else {
                    val context = ctx.context
                    // Hiding works by window token, which ties the request to the window that
                    // holds the web view.
                    val windowToken: IBinder = (ctx.webView as View).windowToken
                    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                        windowToken,
                        0
                    )
                }
            }
        }
        return ApiResults.success()
    }
}
