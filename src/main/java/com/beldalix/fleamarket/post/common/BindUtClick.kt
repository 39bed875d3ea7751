/*
 * Writes the adapter model's session id under sessionId in a parameter map, replacing any earlier
 * value.
 */
package com.beldalix.fleamarket.post.common

internal class BindUtClick(private val adapter: ImageAdapter) :
    Function1<MutableMap<String, String>, Unit> {
    override fun invoke(m: MutableMap<String, String>) {
        m["sessionId"] = adapter.model.sessionId
    }
}
