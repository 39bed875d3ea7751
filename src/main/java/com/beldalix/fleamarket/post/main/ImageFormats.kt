/*
 * Maps the model's image list to each image's format and drops null formats. A null list returns
 * null rather than an empty list.
 */
package com.beldalix.fleamarket.post.main

internal class ImageFormats(private val model: MainPostModel) :
    Function0<List<String>?> {
    override fun invoke(): List<String>? {
        return model.getImageList()?.mapNotNull { sample ->
            sample.format
        }
    }
}
