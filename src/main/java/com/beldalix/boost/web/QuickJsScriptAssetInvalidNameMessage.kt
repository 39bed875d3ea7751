/*
 * Supplies constant message text; stateless, so a single object is enough.
 */
package com.beldalix.boost.web

internal object QuickJsScriptAssetInvalidNameMessage: () -> String {
    override fun invoke(): String = "invalid file name"
}
