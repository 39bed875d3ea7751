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
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

class AISseTask(
    val model: ChatModel,
    text: String?,
    val imageHandles: List<ProcessHandle>?
) : ChatHandler {

    /**
     * cancelActions run on cancel or retry and closeActions run on close. Each list is cleared
     * after running, so every action runs once.
     */
    private val cancelActions = ArrayList<suspend () -> Unit>()
    private val closeActions = ArrayList<suspend () -> Unit>()

    private val message = MessageDO().also { msg ->
        msg.appMsgId = UUID.randomUUID().toString().replace("-", "")
        msg.sessionId = model.chatSessionId
        val messageContent = MessageContent().also { content ->
            content.contentType = MsgContentTypeEnum.MULTI_IMAGE.contentTypeCode
            val contentMultiImage = MessageContentMultiImage().also {
                // Null text is stored as an empty string.
                it.text = text ?: ""
            }
            content.multiImage = contentMultiImage
        }
        msg.content = messageContent
    }

    private val lifecycleRegistry = MutableLiveData<Any>()
    private val resultFlow = MutableStateFlow<Boolean?>(null)
    /**
     * close waits timeoutMillis * 2, which is 1000 ms, before running its actions.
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

        // The session is started on the main dispatcher. A null result stops exec before any
        // upload or SSE starts.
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
            val qualityAdaptFlow = imageHandles.map {
                it.stepFlow(
                    model.imageUploadComponent.asStep
                )
            }.toList().toTypedArray()
            val finalFlow = CombinedFlow(qualityAdaptFlow)

            // The job is passed into its own body, but the reference holds it only after runOnUI
            // returns.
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
            // SSE runs directly only when there are no images. Otherwise it is handed to
            // runMultiImage.
            sse()
        }
    }

    suspend fun cancel() {
        DebugLogger.log("ChatModelAIPart.exec", false) { "\tAI发送链路 >> CLOSE r1=启动后取消 >> 中止流" }
        cancelActions.forEach { it.invoke() }
        cancelActions.clear()
    }

    suspend fun close() {
        DebugLogger.log("ChatModelAIPart.exec", false) { "\t启动关闭计时器" }
        //关闭资源
        delay(timeoutMillis * 2)
        // Close actions stop only the collect job. The SSE job is stopped through cancel.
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
            model.timelineHandler.onSendPrepare()
        }
        val sseJob = model.runInScope {
            //1 顶层Job托管启动 单次 sse 流程
            exec(activity)
        }

        val collectJob = model.runInScope {
            //2.1 中继 挂载 collect 消息处理
            collectJobBody(this@AISseTask, activity)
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
}
