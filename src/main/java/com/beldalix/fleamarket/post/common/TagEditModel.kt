/*
 * Holds the tag-editing state for a post and turns free text into a tag list. It sends
 * TagsChangedEvent only when the parsed tags differ from the current ones.
 */
package com.beldalix.fleamarket.post.common

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.beldalix.core.util.ObservableValue
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.PostObserver
import com.beldalix.fleamarket.post.PostViewModel
import com.beldalix.fleamarket.post.AiGeneratingState
import com.beldalix.fleamarket.post.AiRequestingState
import com.beldalix.fleamarket.post.TagsChangedEvent

class TagEditModel : PostViewModel() {
    val tagsData = MutableLiveData<List<String>>(emptyList())
    val state = MutableLiveData<String?>(null)
    val price = ObservableValue(0L)
    val input = ObservableValue("")
    /**
     * True while the AIModel state is requesting or generating. False when there is no hub or no
     * AIModel is found.
     */
    fun isAiSessionActive(): Boolean = (hub?.find(
        PostObserver::class.java
    ) { true } as AIModel?)?.state?.value is AiRequestingState || (hub?.find(
        PostObserver::class.java
    ) { true } as AIModel?)?.state?.value is AiGeneratingState

    fun updateTags(act: AppCompatActivity, content: String) {
        // Splits on spaces and '#', trims, and drops empty pieces. For example, "#red  #big shoe"
        // gives [red, big, shoe].
        val tagList = content.split(" ", "#").map { it.trim().trim('#') }.filter { it.isNotEmpty() }
        // List equality compares elements in order. Reordering tags counts as a change, but
        // retyping the same tags sends no event.
        if (tagList != tagsData.value) {
            tagsData.value = tagList
            sendEvent(TagsChangedEvent.INSTANCE)
        }
    }
}
