package com.beldalix.boost.multimedia

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.moduleCenter

suspend fun Context.mediaPreview(params: Map<String, Any>?): Any? {
    // The value is parsed as an integer text, so something like "1.5" makes toInt throw; a missing
    // key means index 0.
    val targetIndex = params?.get("targetIndex")?.toString()?.toInt() ?: 0
    val imageInfos = params?.get("imageInfos")?.toString() ?: "[]"
    val imageInfosArr = JSON.parseArray(imageInfos)
    // Entries that are not JSON objects are dropped before indexing, so in ["x", {}] the object
    // gets index 0, which becomes its id when fileId is absent.
    val sources = imageInfosArr?.filterIsInstance<JSONObject>()?.mapIndexed { index, item ->
        val info = MediaInfo()
        val fileId = item.getLong("fileId") ?: index.toLong()
        val url = item.getString("url")
        val preview = if (url != null) Uri.parse(url) else null
        info.id = fileId
        // The URI comes from url first, then a cached media item with the same id, then the
        // MediaStore image URI for that id.
        info.uri = preview ?: EasyMedia.cachedMedia.find { it.id == fileId }?.uri ?:
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileId)
        info.type = when (item.getString("type")) { "video" -> MediaType.VIDEO else -> MediaType.IMAGE }
        info.width = item.getJSONObject("size")?.getIntValue("width")
        info.height = item.getJSONObject("size")?.getIntValue("height")
        // The top-level width, height, x and y describe where the item was shown; getIntValue
        // gives 0 for a missing key.
        info.props["originDisplayWidth"] = item.getIntValue("width")
        info.props["originDisplayHeight"] = item.getIntValue("height")
        info.props["originDisplayX"] = item.getIntValue("x")
        info.props["originDisplayY"] = item.getIntValue("y")
        return@mapIndexed info
    }
    if (!sources.isNullOrEmpty()) {
        // The cast throws if the receiver is not an AppCompatActivity; it is only reached when
        // there is something to show.
        val activity = this as AppCompatActivity
        activity.moduleCenter().router().open(activity, "beldalix://mediaPreview",
            mapOf(
                "sources" to sources,
                "targetIndex" to targetIndex,
                // 允许保存图片
                "imageSaveNeed" to true
            ), null
        )
    }
    return null
}
