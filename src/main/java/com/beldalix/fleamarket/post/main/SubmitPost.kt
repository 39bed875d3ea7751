package com.beldalix.fleamarket.post.main

import androidx.appcompat.app.AppCompatActivity
import app.bridge.ResponseWrapper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.beldalix.basics.net.MtopRsp
import com.beldalix.boost.globalRun
import com.beldalix.boost.registerResult
import com.beldalix.boost.serviceHub
import com.beldalix.core.util.AppLogger
import com.beldalix.core.util.prepareJson
import com.beldalix.core.util.sendEasyBroadcast
import com.beldalix.fleamarket.dto.RecommendItemVO
import com.beldalix.fleamarket.post.ConfirmSensitiveContentCase
import com.beldalix.fleamarket.post.DataResult
import com.beldalix.fleamarket.post.DefaultCase
import com.beldalix.fleamarket.post.ErrorResult
import com.beldalix.fleamarket.post.InspectorRegistry
import com.beldalix.fleamarket.post.PublishResult
import com.beldalix.fleamarket.post.SessionResult
import com.beldalix.fleamarket.post.SuccessCase
import app.support.FleaMarketUtils

/** 提交发布：序列化 -> 路由请求 -> 按结果分发到会话/成功/失败 */
suspend fun MainPostModel.doPost(act: AppCompatActivity): PublishResult {
    val item = buildEditItem(act)
    val json = JSON.toJSONString(item)
    AppLogger.log("PublishModel", false, publishLogStep(json))
    val isEdit = item.itemId != null
    val isPreEdit = scheme == "beldalix://postInfoPreEdit"
    // The pre-edit scheme wins over an itemId. Otherwise an item with an id goes to the edit
    // request and one without to the new-item request.
    val mMtopRsp = when {
        isPreEdit    -> act.serviceHub().net().mtopRequest(preEditRequest(item, this))
        item.itemId != null -> act.serviceHub().net().mtopRequest(postWithItemRequest(json))
        else         -> act.serviceHub().net().mtopRequest(postNewItemRequest(json))
    }
    AppLogger.log("PublishModel", false, publishLogResult(mMtopRsp))
    val wrapper = ResponseWrapper(schemeUrl = scheme, mtopRsp = mMtopRsp)
    return when (InspectorRegistry.inspectUseCase(wrapper)) {
        SuccessCase -> {
            if (scheme == "beldalix://postInfoPreEdit") {
                // Pre-edit success returns no new id, so data is 0 and the built item goes back as
                // prevEditItem.
                DataResult(data = 0L, prevEditItem = item, sessionId = sessionId)
            } else {
                val jsonObj = (mMtopRsp as MtopRsp).jsonData
                // Null when the response has no data object or no itemId field.
                val itemId = jsonObj?.getJSONObject("data")?.getLong("itemId")
                if (itemId != null) {
                    // The post event is tracked only when a returned id exists and itemId.value
                    // gives null.
                    this.itemId.value ?: run {
                        FleaMarketUtils.trackEvent(act, "post", postTrackEvent(itemId))
                    }
                }
                // A null at any step here leaves mainResult null and skips both registering and
                // the broadcast.
                val mainResult = mMtopRsp.jsonData?.getJSONObject("data")
                    ?.toJSONString()
                    ?.let { jsonStr ->
                        prepareJson()
                        JSON.parseObject(jsonStr, RecommendItemVO::class.java, *arrayOf<Feature>())
                    }
                    ?.let { result -> MainPosted(result, isEdit) }
                    ?.also {
                        act.registerResult(it)
                    }?.also {
                        // A failing broadcast is swallowed so the success result is still
                        // returned.
                        runCatching { sendEasyBroadcast(act, it, null) }
                    }
                act.globalRun { G.mainScreenPostResult.value = this@doPost }
                // data falls back to 0 when the response carried no itemId.
                DataResult(
                    data = itemId ?: 0L,
                    prevEditItem = mainResult,
                    sessionId = sessionId
                )
            }
        }
        ConfirmSensitiveContentCase -> {
            runOnUI(postUiUpdate(act, mMtopRsp, this))
            SessionResult(this.itemId.value, sessionId)
        }
        DefaultCase -> {
            ErrorResult(this.itemId.value, sessionId, (mMtopRsp as MtopRsp).errorCode, mMtopRsp.errorMessage)
        }
    }
}
