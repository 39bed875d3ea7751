/*
 * Marks a failed login in the response map by setting only success to false.
 */
package com.beldalix.boost.web.plugin

object LoginFailureBlock : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(success: MutableMap<String, Any?>) {
        success.put("success", false)
    }
}
