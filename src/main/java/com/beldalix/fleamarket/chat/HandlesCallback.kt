/*
 * Routes processed media handles by the chat's current session type. For an AI session the whole
 * batch goes to the resend queue on the UI side; for a Human session each image is sent as its own
 * message.
 */
package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.sample.ImageSample
import com.beldalix.boost.multimedia.scaffold.ProcessHandle

class HandlesCallback(
        private val chat:ChatModel,
        private val act:AppCompatActivity
):(List<ProcessHandle>)->Unit {
        override fun invoke(handles: List<ProcessHandle>) {
                // Any other session value, including null, drops the handles unprocessed.
                if (chat.sessionLoading.value == ChatType.AI) {
                        chat.runOnUI {
                                loadImageHandles(chat,handles)
                        }
                }
                else if(chat.sessionLoading.value == ChatType.Human){
                        // Only handles whose sample is an ImageSample are sent, each in a separate
                        // scope launch.
                        handles.filter { it.sample is ImageSample }.forEach { handle ->
                                chat.runInScope {
                                        chat.sendImageMsgAction(null, act, handle)
                                }
                        }
                }
        }
}
