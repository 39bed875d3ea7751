/*
 * The message embeds the exception's cause, which prints as null when absent.
 */
package com.beldalix.boost.web

import java.io.IOException

internal class QuickJsBytecodeAssetOpenFailedMessage(private val e: IOException): () -> String {
    override fun invoke(): String = "open file failed, cause:${e.cause}"
}
