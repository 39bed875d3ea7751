/*
 * Keyed post result holding a nullable error code and message.
 */
package com.beldalix.fleamarket.post

class ErrorResult(
    postId: Long?,
    sessionId: String,
    code: String?,
    message: String?
) : PostKey(postId) {
    val code: String? = code
    val message: String? = message

}
