/*
 * The message carries the IOException's cause, which prints as null when unset.
 */
package com.beldalix.boost.web

import java.io.IOException

internal class QuickJsScriptAssetOpenFailedMessage(private val e: IOException): () -> String {
    override fun invoke(): String = "open file failed, cause:${e.cause}"
}
