package com.beldalix.boost.web.resourceInterceptor

internal class ResumedLoadedMessage(private val owner: WebImageLoader) : Function0<String> {
    /**
     * Reads isCompleted at invocation time, so the message shows the current state.
     */
    override fun invoke() = "resumed, loaded:${owner.resultSink.isCompleted}"
}
