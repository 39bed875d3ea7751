package com.beldalix.fleamarket.post.main

import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.post.common.TagEditModel

class ApplyQueryDescSetup(
    private val dto: EditItem?
) : Function1<TagEditModel, Function0<Unit>?> {
    override fun invoke(p1: TagEditModel): Function0<Unit>? {
        dto?.description?.let {
            p1.state.value = it
            p1.input.value = it
        }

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
                p1.tagsData.value = it
            }
        return null
    }
}
