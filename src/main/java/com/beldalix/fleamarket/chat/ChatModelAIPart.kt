/*
 * Drives one AI question in a chat session: start prepares the timeline on the main thread, then
 * launches the send (exec) and the answer collect job in the model's scope. exec mounts the user's
 * message, opens a network session, and sends either at once or after every image upload step has
 * emitted. Answers reach the relay through onAnswer and onComplete. Teardown lambdas gather in
 * cancelActions and closeActions; cancel and close each run their list once and then clear it.
 */
package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentMultiImage
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import com.beldalix.basics.net.HttpSseSession
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.multimedia.scaffold.LabelBase
import com.beldalix.core.ibasics.TextPayload
import com.beldalix.fleamarket.post.IdleState
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

class ChatModelAIPart(
    val model: ChatModel,
    text: String?,
    val imageHandles: List<ProcessHandle>?
) : ChatHandler {

    /**
     * Each list is run once and then cleared, so a retry begins with only the actions its new
     * start adds.
     */
    private val cancelActions = ArrayList<suspend () -> Unit>()
    private val closeActions = ArrayList<suspend () -> Unit>()

    /**
     * Built once per part, so a retry re-sends this same message with the same appMsgId; null text
     * becomes an empty string.
     */
    private val message = MessageDO().also { msg ->
        msg.appMsgId = UUID.randomUUID().toString().replace("-", "")
        msg.sessionId = model.chatSessionId
        val messageContent = MessageContent().also { content ->
            content.contentType = MsgContentTypeEnum.MULTI_IMAGE.contentTypeCode
            val contentMultiImage = MessageContentMultiImage().also {
                it.text = text ?: ""
            }
            content.multiImage = contentMultiImage
        }
        msg.content = messageContent
    }

    private val lifecycleRegistry = MutableLiveData<Any>()
    private val resultFlow = MutableStateFlow<Boolean?>(null)
    /**
     * close waits twice this, 1000 ms, before running its actions.
     */
    private val timeoutMillis = 500L

    private suspend fun exec(context: AppCompatActivity) {
        val userInfo = context.moduleCenter().user().userInfo
        message.senderId = userInfo?.id?.toLong()

        //初始消息消息 注册
        val initMessageCell = GlobalMsgModel.mountMessage(context, message, model.chatSessionId)

        // 消息 注册
        initMessageCell.extras["_ai_msg_process_handle_"] = this

        //3.1 text 流
        val sse: suspend () -> Unit = {
            runSse(context, initMessageCell)
        }

        // A null session ends exec with nothing sent, while the collect job launched by start
        // keeps waiting on the relay.
        val session = withContext(Dispatchers.Main) {
            NetSessionCenter.startSession(initMessageCell)
        }
        // 会话不可用时不再继续
        if (session == null) {
            return
        }

        // 3.2 启动多图上传
        if (!imageHandles.isNullOrEmpty()) {
            initMessageCell.extras["_multi_image_process_handles_"] = imageHandles
            // combine emits only after every handle's flow has emitted once; with three images,
            // the first list arrives after the slowest upload step.
            val qualityAdaptFlow = imageHandles.map {
                it.stepFlow(
                    model.imageUploadComponent.asStep
                )
            }.toList().toTypedArray()
            val finalFlow = combine(*qualityAdaptFlow) { it.toList() }

            // Lets the send lambda cancel the very job it runs in once the question is out.
            val mediaJobRef = AtomicReference<Job>()
            mediaJobRef.set(model.runOnUI {
                runMultiImage(
                    finalFlow,
                    sse,
                    mediaJobRef,
                    initMessageCell
                )
            })
        } else {
            sse()
        }
    }

    suspend fun cancel() {
        DebugLogger.log("ChatModelAIPart.exec", false) { "\tAI发送链路 >> CLOSE r1=启动后取消 >> 中止流" }
        cancelActions.forEach { it.invoke() }
        cancelActions.clear()
    }

    /**
     * Called from ChatMessageCollector on a terminal wrapper, so after the delay it cancels the
     * collect job that is running that call.
     */
    suspend fun close() {
        DebugLogger.log("ChatModelAIPart.exec", false) { "\t启动关闭计时器" }
        //关闭资源
        delay(timeoutMillis * 2)
        closeActions.forEach { it.invoke() }
        closeActions.clear()
    }

    suspend fun retry(activity: AppCompatActivity) {
        //终止原 junction
        cancel()
        //新次 执行
        start(activity)
    }

    suspend fun start(activity: AppCompatActivity) {
        withContext(Dispatchers.Main) {
            //timeline发送前准备
            model.sessionObserver.onSendPrepare()
        }
        // Neither job is awaited, and relay keeps no replay, so an emit made while nothing
        // collects it is lost.
        val sseJob = model.runInScope {
            //1 顶层Job托管启动 单次 sse 流程
            exec(activity)
        }

        val collectJob = model.runInScope {
            //2.1 中继 挂载 collect 消息处理
            collectJobBody(this@ChatModelAIPart, activity)
        }

        //关闭资源链
        closeActions.add {
            stopCollectJob(collectJob)
        }

        //终止链
        cancelActions.add {
            stopBoth(sseJob, collectJob)
        }
    }

    /** The answers of this question, as the collect job takes them (ChatMessageCollector). */
    val relay = MutableSharedFlow<MessageWrapper>()

    /** 3.1: the answer session's events pass AIEventFilter; each text event (an answer message) goes to the relay, then the request goes out. */
    private suspend fun runSse(context: AppCompatActivity, cell: MessageCell) {
        // Returns quietly when no HttpSseSession is registered for the cell's session or its
        // worker holds no flow.
        val session = NetSessionCenter.sessions[cell.sessionId] as HttpSseSession? ?: return
        val events = session.worker.get() ?: return
        val lines = SseCollector(this, 0)
        val sseJob = model.runInScope {
            events.collect(AIEventFilter(FlowCollector { lines.emit((it as TextPayload).data) }, this@ChatModelAIPart, cell))
        }
        // So cancel stops both the network session and this event job.
        cancelActions.add { session.cancel(); sseJob.cancel() }
        // Suspends until the collector above subscribes, so session.start cannot emit events
        // before anyone listens.
        events.subscriptionCount.first { it > 0 }
        session.start()
    }

    /** 3.2: once every image is uploaded the question goes out (the answer session); the watch ends there. */
    private suspend fun runMultiImage(flow: Flow<List<LabelBase>>, sse: suspend () -> Unit, jobRef: AtomicReference<Job>, cell: MessageCell) {
        // Its lambda sends the question, then cancels the job running this collect, which ends the
        // upload watch.
        flow.collect(ChatFlowCollector(1, suspend { sse(); jobRef.get()?.cancel() }, cell))
    }

    /** 2.1: the collect job: answers are mounted in the session until the terminating one. */
    private suspend fun collectJobBody(task: ChatModelAIPart, activity: AppCompatActivity) {
        task.relay.collect(ChatMessageCollector(task, activity))
    }

    private fun stopCollectJob(collectJob: Job) = collectJob.cancel()

    private fun stopBoth(sseJob: Job, collectJob: Job) {
        sseJob.cancel()
        collectJob.cancel()
    }

    /** An answer message of the session (SseCollector). */
    fun onAnswer(msg: MessageDO) {
        // Emits from a scope job because this function cannot suspend; the wrapper is
        // non-terminal.
        model.runInScope { relay.emit(MessageWrapper(msg, false)) }
    }

    fun onResponse(cell: MessageCell) {
        model.sessionObserver.lastMsgProcessObserver(ProcessingState())
    }

    fun onComplete(cell: MessageCell) {
        model.sessionObserver.lastMsgProcessObserver(IdleState())
        // A terminal wrapper with no message makes ChatMessageCollector forward it and close this
        // part.
        model.runInScope { relay.emit(MessageWrapper(null, true)) }
    }

    fun onError(cell: MessageCell) {
        // An error ends the run the same way as completion.
        onComplete(cell)
    }
}
