package com.beldalix.boost.web.plugin

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.alibaba.fastjson.JSONObject

/**
 * [open]
 * @description 复制至剪切板
 * @arg_name content
 * @arg_value String|必选| 要复制的文本内容
 * @param param.content
 * @return 空
 */
internal fun PluginHost.copyToClipboard(param: JSONObject?): ResultCodes {
    val content = param?.getString("content")

    return if (content != null) {
        val clipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // Create a new ClipData
        val clipData = ClipData.newPlainText("IGF-Common", content)

        // Set the ClipData to the clipboard
        clipboardManager.setPrimaryClip(clipData)

        ApiResults.success()
    } else {
        ApiResults.failure("INVALID_PARAMS", "content must not null")
    }
}
