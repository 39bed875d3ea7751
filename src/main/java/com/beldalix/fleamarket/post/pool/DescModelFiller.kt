/*
 * Copies the edited item's description into both the state and input of a TagEditModel and splits
 * its comma-separated tags.
 */
package com.beldalix.fleamarket.post.pool

import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.post.common.TagEditModel

/**
 * Fills the TagEditModel with data from the EditItem DTO.
 */
internal class DescModelFiller(private val dto: EditItem?) : (TagEditModel) -> (() -> Unit)? {
    override fun invoke(descModel: TagEditModel): (() -> Unit)? {
        dto?.description?.let {
            descModel.state.value = it
            descModel.input.value = it
        }
        // Tags are set only when the string is not blank, and each piece is trimmed, so "a, b"
        // gives a and b.
        dto?.tagsStr?.let { tagsStr ->
            tagsStr.trim().trim(*charArrayOf())
                .trim()
                .takeIf { it.isNotEmpty() }
                ?.let {
                    descModel.tagsData.value = tagsStr.split(",")
                        .map { tag -> tag.trim().trim(*charArrayOf()).trim() }
                }
        }
        return null
    }
}
