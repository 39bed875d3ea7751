/*
 * Resolves an AppCompatActivity for the plugin host, fetches that activity's WebMediaPicker view
 * model on the main thread, then suspends on its capture call and returns the value under
 * "captured". The host context is used directly when it is an AppCompatActivity; otherwise the app
 * environment's current activity is used.
 */
package com.beldalix.boost.web.plugin

import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.appEnv
import com.beldalix.boost.web.WebMediaPicker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun captureMediaHandler(plugin: PluginHost, param: JSONObject?): ResultCodes {
    val useAct = when (val context = plugin.getContext()) {
        is AppCompatActivity -> context
        else -> {
            // Reached only when the host context is not an AppCompatActivity; a current activity
            // of any other type, or none at all, ends the call with INVALID_CONTEXT.
            val appEnv = context.appEnv()
            val appEnvActivity = appEnv.currentActivity
            if (appEnvActivity !is AppCompatActivity) return ApiResults.error("INVALID_CONTEXT", "invalid context")
            appEnvActivity as AppCompatActivity
        }
    }
    var model: WebMediaPicker? =null
    // the picker model is created on the main thread
    withContext(Dispatchers.Main){
        model = ViewModelProvider(useAct)[WebMediaPicker::class.java]
    }
    val result = model!!.captureMedia(useAct)
    // A null result and an empty result are both reported as CAPTURE_FAILED; only a non-empty
    // result reaches the success block.
    return if (result.isNullOrEmpty()) {
        ApiResults.error("CAPTURE_FAILED", "capture failed")
    } else ApiResults.success {
        this["captured"] = result
    }
}
