/*
 * Uses the same activity resolution and picker lookup as the first capture handler, but calls the
 * V2 capture and reports one image description instead of the raw result.
 */
package com.beldalix.boost.web.plugin

import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.appEnv
import com.beldalix.boost.web.WebMediaPicker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun captureMediaV2Handler(plugin: PluginHost, param: JSONObject?): ResultCodes {
    val useAct = when (val context = plugin.getContext()) {
        is AppCompatActivity -> context
        else -> {
            val appEnv = context.appEnv()
            val appEnvActivity = appEnv.currentActivity
            if (appEnvActivity !is AppCompatActivity) return ApiResults.error("INVALID_CONTEXT", "invalid context")
            appEnvActivity as AppCompatActivity
        }
    }
    var model: WebMediaPicker? =null
    // the picker model is created on the main thread
    withContext(Dispatchers.Main){
        // ViewModelProvider scoped to the activity returns the same WebMediaPicker on repeated
        // calls while that activity's store lives, so all these handlers share one picker per
        // activity.
        model = ViewModelProvider(useAct)[WebMediaPicker::class.java]
    }
    val result = model!!.captureMediaV2(useAct)
    // Only null counts as failure here; unlike the V1 handler, there is no emptiness check.
    return if (result == null) {
        ApiResults.error("CAPTURE_FAILED", "capture failed")
    } else ApiResults.success {
        // The id is sent as a string, so an id of 42 reaches the caller as "fileId": "42", with
        // numeric width and height beside it.
        this["image"] = mapOf(
            "fileId" to result.id.toString(),
            "width" to result.width,
            "height" to result.height,
        )
    }
}
