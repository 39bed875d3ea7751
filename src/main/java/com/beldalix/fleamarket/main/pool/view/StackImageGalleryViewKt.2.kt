package com.beldalix.fleamarket.main.pool.view

import com.beldalix.core.util.stringMd5
import com.beldalix.fleamarket.dto.ItemImage

/**
 * Non-empty strings sign as themselves; anything else is cast to ItemImage.
 */
fun List<Any>.sign() = joinToString(",") { any ->
    (any as? String).let {
        if (it.isNullOrEmpty()) {
            (any as ItemImage).signature
        } else {
            it
        }
    }
    }.stringMd5()
