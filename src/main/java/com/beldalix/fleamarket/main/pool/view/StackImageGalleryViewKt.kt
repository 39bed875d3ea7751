package com.beldalix.fleamarket.main.pool.view

import com.beldalix.fleamarket.dto.ItemImage

/**
 * 签名转换器，来自图片资源的url
 */
private val signTransform: (ItemImage) -> CharSequence
    = { img -> img.absolutePictUrl!! }
