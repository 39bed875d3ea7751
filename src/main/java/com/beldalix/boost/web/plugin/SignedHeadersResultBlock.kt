/*
 * Puts the generated signed-header map under the "headers" key of the success map.
 */
package com.beldalix.boost.web.plugin

internal class SignedHeadersResultBlock(private val rlt: Map<String, String>): (MutableMap<String, Any?>) -> Unit {
    override fun invoke(success: MutableMap<String, Any?>) {
        success["headers"] = rlt
    }

}
