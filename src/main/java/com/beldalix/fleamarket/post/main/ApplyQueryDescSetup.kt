/*
 * Fills a TagEditModel from the edited item. The description goes into both state and input, and
 * the comma-separated tag string becomes the tag list.
 */
package com.beldalix.fleamarket.post.main

import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.post.common.TagEditModel

class ApplyQueryDescSetup(
    private val dto: EditItem?
) : Function1<TagEditModel, Function0<Unit>?> {
    override fun invoke(descModel: TagEditModel): Function0<Unit>? {
        dto?.description?.let {
            descModel.state.value = it
            descModel.input.value = it
        }

        // The trimmed copy only decides whether tags exist. The raw string is then split, and each
        // piece is trimmed, so " a, b " gives ["a", "b"]. Empty pieces such as in "a,,b" are kept.
        dto?.tagsStr?.trim()?.trim(*charArrayOf())?.trim()
            ?.takeIf {
                it.isNotEmpty()
            }
            ?.let {
                dto?.tagsStr
            }
            ?.split(",")
            ?.map { it.trim().trim(*charArrayOf()).trim() }
            ?.also {
                descModel.tagsData.value = it
            }
        return null
    }
}
