/*
 * Checks the announcement form, sends it to the gateway on the IO dispatcher as an edit or publish
 * request, and maps the inspected response to a PostKey. A success is parsed into AnnoPosted,
 * registered with the router and broadcast, while a sensitive-content answer opens an alert.
 */
package com.beldalix.fleamarket.post.anno

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.beldalix.boost.moduleCenter
import com.beldalix.core.util.sendEasyBroadcast
import com.beldalix.fleamarket.dto.RecommendItemVO
import com.beldalix.fleamarket.post.ConfirmSensitiveContentCase
import com.beldalix.fleamarket.post.DataResult
import com.beldalix.fleamarket.post.ErrorResult
import com.beldalix.fleamarket.post.InspectContext
import com.beldalix.fleamarket.post.InspectorRegistry
import com.beldalix.fleamarket.post.PostKey
import com.beldalix.fleamarket.post.SessionResult
import com.beldalix.fleamarket.post.SuccessCase
import com.beldalix.fleamarket.post.common.SensitiveContentAlert
import com.beldalix.fleamarket.post.pool.PoolPostModelEditRequest
import com.beldalix.fleamarket.post.pool.PoolPostModelPublishRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The announcement's publish: images still uploading or an empty text stop it with an
 * ErrorResult, as on the pool post; else the item goes to the gateway (edit when it has an id).
 */
suspend fun AnnoPostModel.checkAndPost(act: AppCompatActivity): PostKey {
    // An image with a null or empty format counts as not yet uploaded; a null image list passes.
    if (getImages()?.any { it.format.isNullOrEmpty() } == true) {
        return ErrorResult(itemIdData.value, sessionId, "UPLOAD_WARN", act.getString(R.string.publish_err_image_not_uploaded))
    }
    // This check runs after the image check, so only the first failure is returned.
    if (getCommonModel()?.state?.value.isNullOrEmpty()) {
        return ErrorResult(itemIdData.value, sessionId, "MISS_DESC", act.getString(R.string.error_missing_desc))
    }
    val item = buildEditItem(this, act)
    val json = JSON.toJSONString(item)
    // An item id selects the edit request, and isEdit also goes into AnnoPosted.
    val isEdit = item.itemId != null
    val rsp = withContext(Dispatchers.IO) {
        moduleCenter(act).net().mtopRequest(if (isEdit) PoolPostModelEditRequest(json) else PoolPostModelPublishRequest(json))
    }
    return when (InspectorRegistry.findInspector(InspectContext(url = "beldalix://pondAnnouncementPublish", payload = rsp))) {
        SuccessCase -> {
            val data = rsp.jsonData?.getJSONObject("data")
            // A null data object leaves posted null, which skips the router and the broadcast.
            val posted = data?.toJSONString()
                ?.let { JSON.parseObject(it, RecommendItemVO::class.java, *arrayOf<Feature>()) }
                ?.let { AnnoPosted(it, isEdit) }
                ?.also {
                    moduleCenter(act).router().registerResult(act, it)
                    // runCatching keeps a failing broadcast from losing the DataResult.
                    runCatching { act.sendEasyBroadcast(it, null) }
                }
            // A missing itemId gives postId 0.
            DataResult(postId = data?.getLong("itemId") ?: 0L, data = posted, sessionId = sessionId)
        }
        ConfirmSensitiveContentCase -> {
            // The call returns SessionResult without waiting; confirming only sets
            // confirmSensitiveContent.
            runOnUI { SensitiveContentAlert.showSensitiveAlert(act, rsp) { confirmSensitiveContent = true } }
            SessionResult(itemIdData.value, sessionId)
        }
        else -> ErrorResult(itemIdData.value, sessionId, rsp.retCode, rsp.retMsg)
    }
}
