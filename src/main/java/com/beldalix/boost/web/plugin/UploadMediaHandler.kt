/*
 * Uploads media described by the web side. After the activity and picker lookup, it turns the
 * "images" JSON array into PickedMediaDesc objects, passes them to the picker's upload call, and
 * returns that call's result under "images".
 */
package com.beldalix.boost.web.plugin

import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.appEnv
import com.beldalix.boost.web.PickedMediaDesc
import com.beldalix.boost.web.WebMediaPicker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun uploadMediaHandler(plugin: PluginHost, param: JSONObject?): ResultCodes {
    val useAct = when (val context = plugin.getContext()) {
        is AppCompatActivity -> context
        else -> {
            val appEnv = context.appEnv()
            val appEnvActivity =appEnv.currentActivity
            if (appEnvActivity !is AppCompatActivity) return ApiResults.error("INVALID_CONTEXT", "invalid context")
            appEnvActivity as AppCompatActivity
        }
    }
    var model: WebMediaPicker? =null
    // the picker model is created on the main thread
    withContext(Dispatchers.Main){
        model = ViewModelProvider(useAct)[WebMediaPicker::class.java]
    }
    val media = param?.getJSONArray("images")?.let {
        // The array is written back to a JSON string and parsed as a typed list, which maps each
        // element onto PickedMediaDesc fields by name.
        JSON.parseArray(it.toJSONString(), PickedMediaDesc::class.java)
    }
    // A null param, a missing "images" key or an empty array all stop here with INVALID_PARAMS, so
    // uploadMedia never receives an empty list.
    if (media.isNullOrEmpty()) return ApiResults.error("INVALID_PARAMS", "invalid params")
    val result = model!!.uploadMedia(useAct, media)
    // There is no failure branch: whatever uploadMedia returns, even null, is reported as success.
    return ApiResults.success {
        this["images"] = result
    }
}
