/*
 * Keyed post result carrying a nullable data payload alongside its post id.
 */
package com.beldalix.fleamarket.post

class DataResult(postId: Long, data: Any?, sessionId: String) : PostKey(postId) {
    val data: Any? = data
}
