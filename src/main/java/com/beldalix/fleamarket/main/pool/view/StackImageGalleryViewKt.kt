/*
 * Makes a signature for a list by joining the elements with commas and passing the text through
 * stringMd5. A non-empty String is used as is; otherwise the element is treated as an ItemImage
 * and its absolutePictUrl is used.
 */
package com.beldalix.fleamarket.main.pool.view

import com.beldalix.core.util.stringMd5
import com.beldalix.fleamarket.dto.ItemImage

/**
 * 签名转换器，来自图片资源的url
 */
private val signTransform: (ItemImage) -> CharSequence
    = { img -> img.absolutePictUrl!! }

fun List<Any>.sign() = joinToString(",") { any ->
    (any as? String).let {
        if (it.isNullOrEmpty()) {
            signTransform(any as ItemImage)
        } else {
            it
        }
    }
    }.stringMd5()
