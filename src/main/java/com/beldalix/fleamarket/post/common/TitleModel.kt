package com.beldalix.fleamarket.post.common

import androidx.lifecycle.MutableLiveData
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.PostKey
import com.beldalix.fleamarket.post.PostViewModel

/**
 * The title bar's model: the page model hands it the form's check-and-submit and the description
 * the AI starts from.
 */
class TitleModel : PostViewModel() {
    /** The page's scheme; the pre-edit one changes the publish label. */
    val pageUrl = MutableLiveData<String>()

    /** The description typed so far. */
    var descContent: () -> String? = { null }

    /** Checks the form and submits it: the first missing part as an ErrorResult, else the post's result. */
    lateinit var checker: suspend () -> PostKey

    val ai: AIModel?
        get() = hub?.find(AIModel::class.java, TitleModelSpecialRequireAi)

    suspend fun doPost(): PostKey = checker()
}
