/*
 * Forwards each emitted string to upstream with prefix prepended, so prefix "id:" and value "7"
 * emit "id:7".
 */
package com.beldalix.fleamarket.post

import kotlinx.coroutines.flow.FlowCollector

class PrefixMapCollector(
    private val upstream: FlowCollector<String>,
    private val prefix: String
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        upstream.emit("$prefix${value}")
    }

}
