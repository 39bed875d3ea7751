/*
 * Counts the model's images flagged isOriginPassNeeded, and yields 0 when the image list is null.
 */
package com.beldalix.fleamarket.post.main

import com.beldalix.boost.multimedia.sample.isOriginPassNeeded

class ImageCountSupplier(
    private val model: MainPostModel
): () -> Int {
    override fun invoke(): Int {
        return model.getImageList()?.count { it.isOriginPassNeeded() } ?: 0
    }
}
