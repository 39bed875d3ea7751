/*
 * Carries the image list and the starting index a preview opens with.
 */
package com.beldalix.fleamarket.main.pool.view

import com.beldalix.fleamarket.dto.ItemImage

class ImagePreview(
    val images: List<ItemImage>,
    val startIndex:Int
)
