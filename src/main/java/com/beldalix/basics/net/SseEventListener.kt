/*
 * Turns OkHttp server-sent-event callbacks into calls on the given SseListener, which must be an
 * SseStatusListener or each callback throws on the cast. On open, the state becomes DataInTransit
 * and the response goes out as a ResponseWrapper. Failure and close move the state to Error or
 * Completed, but never overwrite Canceled, and then send an ErrorResult or an EmptyResult.
 */
package com.beldalix.basics.net

import com.beldalix.core.ibasics.EmptyResult
import com.beldalix.core.ibasics.ErrorResult
import com.beldalix.core.ibasics.ResponseWrapper
import com.beldalix.core.ibasics.SSEStatus
import com.beldalix.core.ibasics.TextPayload
import com.beldalix.core.util.AppLogger
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener

/**
 * SSE 事件监听器
 * 将 SSE 回调转发给 [SseListener]
 */
class SseEventListener(val source: SseListener) : EventSourceListener() {
    override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
        val message = response?.message.orEmpty()
        val headers = response?.headers?.toMap().orEmpty()
        val responseBody = response?.body?.string().orEmpty()

        val source = source as SseStatusListener
        AppLogger.log("PublishModel", false) { "sse onFailure" }
        // 状态修改
        source.let {
            // A stream that was already cancelled keeps Canceled, so a failure after cancel is not
            // marked Error. The callback still receives the ErrorResult.
            if (it.state.value != SSEStatus.Canceled) {
                it.state.value = SSEStatus.Error
            }
        }

        // The throwable may be null here.
        val result = ErrorResult(t)
        source.callback.invoke(result)
    }

    override fun onOpen(eventSource: EventSource,
                   response: Response) {

        val headers = response.headers.toMap()
        val protocol = "sse"
        val body = response.body?.string()
        val message = response.message
        val code = response.code
        // The protocol is fixed as "sse" instead of being read from the response.
        val requestData = HttpResponseData(message, code, protocol, headers, body)

        val source = source as SseStatusListener
        // The state is set before the callback runs, so the callback already sees DataInTransit.
        source.let { it.state.value = SSEStatus.DataInTransit }
        val result = ResponseWrapper(requestData)
        source.callback.invoke(result)
    }

    /** Each data frame goes on as a TextPayload. */
    override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
        (source as SseStatusListener).callback.invoke(TextPayload(data))
    }

    /** The stream's end: Completed (unless cancelled) and an EmptyResult, which its readers take as the end. */
    override fun onClosed(eventSource: EventSource) {
        val source = source as SseStatusListener
        if (source.state.value != SSEStatus.Canceled) {
            source.state.value = SSEStatus.Completed
        }
        source.callback.invoke(EmptyResult())
    }
}
