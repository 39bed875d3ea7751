/*
 * Post result keyed by a nullable post id, with no other fields.
 */
package com.beldalix.fleamarket.post

class SessionResult(postId: Long?, sessionId: String) : PostKey(postId) {
}
