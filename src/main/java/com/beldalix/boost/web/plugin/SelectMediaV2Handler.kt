/*
 * Handles selection for the V2 contract. It parses the same options with the same defaults as the
 * V1 selection handler, adds a trailing null argument, and converts the picked items into
 * PickedMediaDesc entries returned under "images". An empty selection is a success with an empty
 * list, not an error.
 */
package com.beldalix.boost.web.plugin

import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.appEnv
import com.beldalix.boost.web.PickedMediaDesc
import com.beldalix.boost.web.WebMediaPicker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun selectMediaV2Handler(plugin: PluginHost, param: JSONObject?): ResultCodes {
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
    // The arguments are positional and must follow selectMediaV2's parameter order; the final null
    // fills its last parameter.
    val result = model!!.selectMediaV2(
        useAct,
        param?.getBoolean("imageNeed") != false,
        param?.getBoolean("videoNeed") == true,
        param?.getInteger("minSelectCount") ?: 1,
        param?.getInteger("maxSelectCount") ?: 9,
        param?.getString("nextActionName") ?: "",
        param?.getBoolean("fullImageNeed") == true,
        param?.getBoolean("captureNeed") != false,
        null
    )
    // Unlike the V1 handler, a null or empty result is not an error, so callers always get an
    // "images" array, possibly empty.
    return if (result.isNullOrEmpty()) {
        ApiResults.success {
            this["images"] = emptyList<PickedMediaDesc>()
        }
    } else ApiResults.success {
        // Each picked item becomes one PickedMediaDesc with its id turned into a string, so three
        // picked items give a three-element list in the same order.
        this["images"] = result.map {
            PickedMediaDesc().apply {
                fileId = it.id.toString()
                width = it.width
                height = it.height
            }
        }
    }
}
