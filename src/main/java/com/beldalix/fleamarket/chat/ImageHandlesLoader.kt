/*
 * Appends a batch's image handles to the chat's resend list, keeping any handles already queued.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.multimedia.sample.ImageSample
import com.beldalix.boost.multimedia.scaffold.ProcessHandle

suspend fun loadImageHandles(
        chat: ChatModel,
        handles: List<ProcessHandle>
) {
        val list = mutableListOf<ProcessHandle>()
        chat.resendState.value?.let { list.addAll(it as List<ProcessHandle>) }
        list.addAll(handles.filter { it.sample is ImageSample })
        // A fresh list is assigned rather than mutating the existing value in place.
        chat.resendState.value = list
}
