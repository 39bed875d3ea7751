package com.beldalix.fleamarket.post.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.PostViewModel
import com.beldalix.fleamarket.post.UiState

/**
 * The AI bar's model: whether the user is talking to the AI through the bar, and the page's
 * shared UI state that shows or hides the bar.
 */
class AiBarModel : PostViewModel() {
    /** True while the bar takes the user's words for the AI. */
    val aiLiveData = MutableLiveData<Boolean>()

    /** The page model's tracker, handed to every unit before the bar is prepared. */
    @Suppress("UNCHECKED_CAST")
    val uiState: LiveData<UiState?>
        get() = stateLiveData as LiveData<UiState?>

    fun aiModel(): AIModel? = hub?.find(AIModel::class.java) { true }

    fun hideAIBar() {
        aiLiveData.value = false
    }
}
