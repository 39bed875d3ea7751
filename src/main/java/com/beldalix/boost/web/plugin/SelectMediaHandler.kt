/*
 * Handles a media selection request. After the usual activity and picker lookup, it reads optional
 * selection options from the JSON params, passes them positionally to the picker's select call,
 * and returns the result under "selected". A null param object is allowed, and every option then
 * takes its default.
 */
package com.beldalix.boost.web.plugin

import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.appEnv
import com.beldalix.boost.web.WebMediaPicker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun selectMediaHandler(plugin: PluginHost, param: JSONObject?): ResultCodes {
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
        model = ViewModelProvider(useAct)[WebMediaPicker::class.java]
    }
    // The arguments are positional, so their order must match selectMedia's parameters. When a key
    // is absent or param is null, the defaults are: images on, videos off, min 1, max 9, empty
    // next-action name, full image off, capture on. imageNeed and captureNeed turn off only on an
    // explicit false.
    val result = model!!.selectMedia(
        useAct,
        param?.getBoolean("imageNeed") != false,
        param?.getBoolean("videoNeed") == true,
        param?.getInteger("minSelectCount") ?: 1,
        param?.getInteger("maxSelectCount") ?: 9,
        param?.getString("nextActionName") ?: "",
        param?.getBoolean("fullImageNeed") == true,
        param?.getBoolean("captureNeed") != false,
    )
    // A null or empty selection becomes SELECT_FAILED rather than an empty success.
    return if (result.isNullOrEmpty()) {
        ApiResults.error("SELECT_FAILED", "select failed")
    } else ApiResults.success {
        this["selected"] = result
    }
}
