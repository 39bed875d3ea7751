/*
 * Holds the AI side of a chat model. Message state lives in live data that starts idle, a shared
 * flow signals the list before a question goes out, and there is a single current task. sendAIMsg
 * creates and records the task on the main dispatcher, then starts it. cancelCurrentProcessingMsg
 * cancels that task, then clears it and resets the state to idle on main.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.fleamarket.post.IdleState

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

class ModelAIPart(val model: ChatModel) {
    val msgState = MutableLiveData<Any>(IdleState())

    /**
     * Built with no replay or buffer, so an emit waits for the active collectors and is lost when
     * none is collecting.
     */
    val msgFlow = MutableSharedFlow<Any>()

    /**
     * LiveData's value setter requires the main thread, so this observer must be invoked there.
     */
    val lastMsgProcessObserver: (Any) -> Unit = { state -> msgState.value = state }

    suspend fun sendAIMsg(activity: AppCompatActivity, questionText: String, prediction: List<*>?) {
        val task = withContext(Dispatchers.Main) {
            ChatModelAIPart(model, questionText, prediction as List<ProcessHandle>?).also { currentTask = it }
        }
        task.start(activity)
    }

    /**
     * Replaced by each sendAIMsg call without cancelling the previous task; only
     * cancelCurrentProcessingMsg stops it.
     */
    var currentTask: ChatModelAIPart? = null

    /** Before a question goes out the list follows the newest message (ChatFlowCollector kind 0). */
    suspend fun onSendPrepare() = msgFlow.emit(Unit)

    suspend fun cancelCurrentProcessingMsg(activity: AppCompatActivity) {
        currentTask?.let { it.cancel() }
        withContext(Dispatchers.Main) {
            currentTask = null
            msgState.value = IdleState()
        }
    }
}
