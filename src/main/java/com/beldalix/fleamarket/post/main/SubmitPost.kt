/*
 * Submits the post. It builds an EditItem, serializes it to JSON and sends one of three requests,
 * chosen by the scheme and by itemId. The response is wrapped in an InspectContext, and the
 * registry's inspector decides the outcome. Success yields a DataResult. A sensitive-content
 * confirmation shows an alert on the UI thread and yields a SessionResult. Any other outcome
 * yields an ErrorResult carrying the response code and message.
 */
package com.beldalix.fleamarket.post.main

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.beldalix.boost.moduleCenter
import com.beldalix.core.util.AppLogger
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
import app.support.FleaMarketUtils

/** 提交发布：序列化 -> 路由请求 -> 按结果分发到会话/成功/失败 */
suspend fun MainPostModel.doPost(act: AppCompatActivity): PostKey {
    val item = buildEditItem(act)
    val json = JSON.toJSONString(item)
    AppLogger.log("PublishModel", false, PublishDataLogLambda(json))
    val isEdit = item.itemId != null
    val isPreEdit = scheme == "beldalix://postInfoPreEdit"
    // The pre-edit scheme is checked first, so a pre-edit item that has an id still goes through
    // PreeditRequestLambda. That request receives the item object rather than the JSON string.
    val mMtopRsp = when {
        isPreEdit    -> moduleCenter(act).net().mtopRequest(PreeditRequestLambda(item, this))
        item.itemId != null -> moduleCenter(act).net().mtopRequest(EditItemRequestLambda(json))
        else         -> moduleCenter(act).net().mtopRequest(PublishItemRequestLambda(json))
    }
    AppLogger.log("PublishModel", false, PublishDoneLogLambda(mMtopRsp))
    val wrapper = InspectContext(url = scheme, payload = mMtopRsp)
    return when (InspectorRegistry.findInspector(wrapper)) {
        SuccessCase -> {
            // A pre-edit success returns the submitted item itself with postId 0. It skips
            // tracking, router registration and the broadcast.
            if (scheme == "beldalix://postInfoPreEdit") {
                DataResult(postId = 0L, data = item, sessionId = sessionId)
            } else {
                val jsonObj = mMtopRsp.jsonData
                val itemId = jsonObj?.getJSONObject("data")?.getLong("itemId")
                if (itemId != null) {
                    // The post event is tracked only when a returned id exists and itemId.value
                    // gives null.
                    this.itemId.value ?: run {
                        FleaMarketUtils.trackEvent(act, "post") { put("itemId", itemId.toString()) }
                    }
                }
                // The response's data object is reparsed as RecommendItemVO and wrapped in
                // MainPosted. Only a non-null result is registered with the router and broadcast,
                // and runCatching swallows any broadcast failure.
                val mainResult = mMtopRsp.jsonData?.getJSONObject("data")
                    ?.toJSONString()
                    ?.let { jsonStr ->
                        JSON.parseObject(jsonStr, RecommendItemVO::class.java, *arrayOf<Feature>())
                    }
                    ?.let { result -> MainPosted(result, isEdit) }
                    ?.also {
                        moduleCenter(act).router().registerResult(act, it)
                    }?.also {
                        runCatching { act.sendEasyBroadcast(it, null) }
                    }
                // A missing returned id gives postId 0.
                DataResult(
                    postId = itemId ?: 0L,
                    data = mainResult,
                    sessionId = sessionId
                )
            }
        }
        ConfirmSensitiveContentCase -> {
            runOnUI(ConfirmSensitiveContentAlert(act, mMtopRsp, this))
            // Returns the current itemId value, which may be null.
            SessionResult(this.itemId.value, sessionId)
        }
        else -> {
            ErrorResult(this.itemId.value, sessionId, mMtopRsp.retCode, mMtopRsp.retMsg)
        }
    }
}
