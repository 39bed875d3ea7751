package com.beldalix.fleamarket.post.main

import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.fleamarket.post.PostEditViewModel

/**
 * Writes each media list it receives, null included, into the edit view model's liveState,
 * replacing the previous value.
 */
class SelectedMediaForwarder(
    private val selectModel: PostEditViewModel
): (List<MediaInfo>?) -> Unit {
    override fun invoke(it: List<MediaInfo>?) {
        selectModel.liveState.value = it
    }
}
