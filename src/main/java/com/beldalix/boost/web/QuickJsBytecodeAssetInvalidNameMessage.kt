/*
 * Supplies constant message text and holds no state, so one object serves.
 */
package com.beldalix.boost.web

internal object QuickJsBytecodeAssetInvalidNameMessage : () -> String {
    override fun invoke(): String = "invalid file name"
}
