/*
 * Routes each ResultBase by type. A ResponseWrapper calls model.publishDescription(modelId) on the
 * main dispatcher and suspends until it returns. A TextPayload goes to upstream unchanged.
 * EmptyResult and ErrorResult end generation for modelId with isError false or true. Values of any
 * other type match no branch and are dropped without logging.
 */
package com.beldalix.fleamarket.post

import com.beldalix.core.ibasics.EmptyResult
import com.beldalix.core.ibasics.ErrorResult
import com.beldalix.core.ibasics.ResponseWrapper
import com.beldalix.core.ibasics.ResultBase
import com.beldalix.core.ibasics.TextPayload
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * 状态翻译层
 * 根据结果类型更新生成状态，只有 TextPayload 会继续发送给下游。
 */
class PublishStateCollector(
    private val upstream: FlowCollector<ResultBase>,
    private val model: AIModel,
    private val modelId: String
) : FlowCollector<ResultBase> {
    override suspend fun emit(value: ResultBase) {
        when (val data = value) {
            is ResponseWrapper<*, *, *> -> {
                DebugLogger.log("PublishModel", isError = false){ "response: $data" }
                // Only this branch switches to Dispatchers.Main; finishGenerating runs on the
                // caller's dispatcher.
                withContext(Dispatchers.Main) {
                    model.publishDescription(modelId)
                }
            }

            is TextPayload -> {
                DebugLogger.log("PublishModel", isError = false){ "text: $data" }
                upstream.emit(value)
            }

            is EmptyResult -> {
                DebugLogger.log("PublishModel", isError = false){ "empty result" }
                model.finishGenerating(modelId, isError = false)
            }

            is ErrorResult -> {
                DebugLogger.log("PublishModel", isError = true){ "error: $data" }
                model.finishGenerating(modelId, isError = true)
            }
        }
    }
}
