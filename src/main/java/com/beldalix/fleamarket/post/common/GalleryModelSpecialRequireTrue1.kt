/*
 * Returns true for every model argument, null included, without inspecting it.
 */
package com.beldalix.fleamarket.post.common

object GalleryModelSpecialRequireTrue1 :
    Function1<Any?, Boolean> {
    override fun invoke(model: Any?): Boolean = true
}
