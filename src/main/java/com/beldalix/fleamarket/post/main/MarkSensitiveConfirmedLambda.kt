/*
 * Callback that flags sensitive content as confirmed on the main post model.
 */
package com.beldalix.fleamarket.post.main

internal class MarkSensitiveConfirmedLambda(private val mainPostModel: MainPostModel) : () -> Unit {

    override fun invoke() {
        mainPostModel.confirmSensitiveContent = true
    }
}
