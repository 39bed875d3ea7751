package com.beldalix.fleamarket.common.scan

import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.core.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

object MCInvokeHandler: QrScanProcessor {

    override suspend fun handle(
        activity: AppCompatActivity,
        content: String,
        launch: (suspend CoroutineScope.()->Unit)->Job,
        onDone: (Any?)->Unit
    ): Boolean {
        if (
            !activity.appEnv.isDebuggable
            || !(
                content.startsWith("modulecenter://")
                     || content.startsWith("moduleCenter://")
            )
        )
            return false

        return try {
            val uri = content.split("?")[0]
            val uriResult = Uri.parse(content)
            val param = uriResult.queryParameterNames.let {
                if (!it.isNullOrEmpty()) {
                    // Values stay strings, so id=7 becomes {"id":"7"}, and a repeated key keeps
                    // only its first value.
                    JSON.toJSONString(mutableMapOf<String, String>().apply {
                        it.forEach { key->
                            put(key, "${uriResult.getQueryParameter(key)}")
                        }
                    })
                } else {
                    null
                }
            }

            // The map is serialized, then parsed back into a JSON object for the call; a link
            // without query parameters passes null instead.
            val result = activity.moduleCenter.router.open(activity, uri, param?.let { JSON.parseObject(it) }, emptyMap())
            withContext(Dispatchers.Main) {
                openMcBlock(activity, result)
            }
            onDone(result)
            true
        } catch (t: Throwable) {
            AppLogger.exception(this::class.simpleName!!, t)
            false
        }
    }

    /** The module call's result is shown to the tester. */
    private fun openMcBlock(activity: AppCompatActivity, result: Any?) {
        Toast.makeText(activity, JSON.toJSONString(result), Toast.LENGTH_LONG).show()
    }

}
