/*
 * Returns the text of the first clipboard item as content. An empty clipboard, an item with no
 * text, or any error while reading gives a null content rather than a failure.
 */
package com.beldalix.boost.web.plugin

import android.content.ClipboardManager
import android.content.Context
import com.alibaba.fastjson.JSONObject

/**
 * [open]
 * @description 读取剪切板内容
 * @return 返回 content
 */
internal fun PluginHost.readClipboard(param: JSONObject?): ResultCodes {
    return ApiResults.success {
        val clipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = clipboardManager.primaryClip

        put("content", runCatching {
            clipData?.getItemAt(0)?.text?.toString()
        }.getOrNull())
    }
}
