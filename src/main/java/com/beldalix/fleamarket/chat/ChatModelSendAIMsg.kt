package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The AI input's send (on the main thread): the typed question goes out with the images waiting in
 * the input (resendState), which the input then no longer shows.
 */
fun ChatModel.sendAIMsg(act: AppCompatActivity, content: String) {
    val images = resendState.value as List<*>?
    runInScope {
        withContext(Dispatchers.Main) { clearResendState() }
        sessionObserver.sendAIMsg(act, content, images)
    }
}

suspend fun ChatModel.clearResendState() {
    // Assigns a new empty list, so a list read earlier from resendState is left unchanged.
    resendState.value = ArrayList<Any?>()
}
